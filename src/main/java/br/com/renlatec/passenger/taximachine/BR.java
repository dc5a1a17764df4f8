/*
 * Data-binding ids; _all, zero, addresses every bindable property together.
 */
package br.com.renlatec.passenger.taximachine;

public class BR {
  public static final int _all = 0;
  public static final int model = 1;
  public static final int viewmodel = 2;
}
