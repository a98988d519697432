/*
 * Holds a reverse-geocoding reply: a status string and the city name nested two levels down, under
 * result and then addressComponent. Read status before walking that chain.
 */
package com.qt.tech.bean;

/**
 * 地图逆地理编码的返回：status为OK时result里有所在城市
 */
public class CityLocationBean {
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private AddressComponentBean addressComponent;

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public static class AddressComponentBean {
            private String city;

            public String getCity() {
                return city;
            }
        }
    }
}
