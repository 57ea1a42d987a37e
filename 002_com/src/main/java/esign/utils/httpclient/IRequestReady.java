/*
 * Hook that HttpUtil calls with an entity-enclosing request and its body just before sending it.
 */
package esign.utils.httpclient;

import esign.utils.exception.SuperException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;

public interface IRequestReady {

    void ready(HttpMessage msg, HttpEntity entity) throws SuperException;
}
