/*
 * Holds the base addresses for the API server and web pages as companion vars, so they can be
 * reassigned at runtime.
 */
package com.cyvirel.zzyzj.config

class Config {
    companion object {
        var API_HOST:String = "http://203.0.113.10:8088"
        var H5_HOST: String = "https://h5.example/match"
        var H5_ACTIVE_HOST: String = "https://h5.example/match"
        var BASE_URL_H5: String = "https://www.site.example"
    }
}
