package esign.model;

import esign.Oauth2;

/**
 * Base of the web (browser page) clients; they share the Oauth2 session.
 */
public class WebBase extends Oauth2 {
	private static final long serialVersionUID = 1L;
}
