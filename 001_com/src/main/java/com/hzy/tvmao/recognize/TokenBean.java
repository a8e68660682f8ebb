/*
 * Holds the upload token; setToken returns the bean for chaining.
 */
package com.hzy.tvmao.recognize;

public class TokenBean {

    private String token;

    public String getToken() {
        return token;
    }

    public TokenBean setToken(String token) {
        this.token = token;
        return this;
    }
}
