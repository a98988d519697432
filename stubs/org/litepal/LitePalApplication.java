// Stand-in for LitePal's org.litepal.LitePalApplication: the Application base class the app
// extends. The app makes no other LitePal call.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
