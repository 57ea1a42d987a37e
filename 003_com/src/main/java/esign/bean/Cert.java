/*
 * Empty Serializable class with no fields beyond its serialVersionUID.
 */
package esign.bean;

import java.io.Serializable;

public class Cert implements Serializable {

    private static final long serialVersionUID = 1L;
}
