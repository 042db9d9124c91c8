package jaltalio;

/**
 * Keeps the candidate pairs whose elements appear in no other candidate.
 */
class InitialSelector {

  final BlockMatcher owner;

  InitialSelector(BlockMatcher owner) {
    this.owner = owner;
  }

  MatchSet select(MatchSet candidates) {
    MatchSet selected = new MatchSet();
    for (Match m : candidates) {
      if (!candidates.hasConflict(m))
        selected.add(m);
    }
    return selected;
  }
}
