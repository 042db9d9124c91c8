package com.ensoftcorp.product.simmerge;

/** Whether two models are compared, or two models against their common base. */
public enum ComparisonMode {
  TWO_WAY, THREE_WAY
}
