// Stand-in for com.github.jd-alexander:LikeButton's com.like.OnLikeListener: told when the user likes or unlikes.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
