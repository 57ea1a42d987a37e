/*
 * Keeps one HttpClient, created at class load, shared by subclasses.
 */
package esign.utils.modeladapter.impl;

import esign.utils.http.HttpClient;

@Deprecated
public class Oauth2 {

    protected static final HttpClient HTTP_CLIENT = new HttpClient();

}
