/*
 * Three string keys: customer, client_name and description.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class CustomerMap {
    public final static String CUSTOMER = "customer";
    public final static String CLIENTNAME = "client_name";
    public final static String DESCRIPTION = "description";
}
