/*
 * Holds one booking's host, start and end strings as the server sends them.
 */
package app.model;

import java.io.Serializable;

public class Booking implements Serializable {
    public String host;
    public String begin;
    public String end;

}
