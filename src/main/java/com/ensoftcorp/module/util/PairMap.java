package com.ensoftcorp.module.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps each key to the set of values paired with it.
 */
public class PairMap {

  private final Map<Object, Set> pairs = new HashMap<>();

  public void put(Object key, Object value) {
    pairs.computeIfAbsent(key, k -> new HashSet()).add(value);
  }

  /** The values paired with the key, or null when there are none. */
  public Set get(Object key) {
    return pairs.get(key);
  }

  /** A copy whose sets are copies too. */
  @Override
  public PairMap clone() {
    PairMap copy = new PairMap();
    for (Map.Entry<Object, Set> entry : pairs.entrySet())
      copy.pairs.put(entry.getKey(), new HashSet(entry.getValue()));
    return copy;
  }
}
