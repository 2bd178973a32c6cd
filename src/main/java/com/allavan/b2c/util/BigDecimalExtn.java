/*
 * Decimal number whose toString gives plain digits, e.g. new BigDecimalExtn("1E+3") prints 1000
 * rather than 1E+3.
 */
package com.allavan.b2c.util;

import java.math.BigDecimal;

public class BigDecimalExtn extends BigDecimal {

  public BigDecimalExtn(String string) {
    super(string);
  }

  @Override
  public String toString() {
    return super.toPlainString();
  }

}
