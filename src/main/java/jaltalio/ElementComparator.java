/*
 * Scores how alike two blocks are. compare caches each pair's score, while computeScore rejects
 * incompatible types and then weighs name, structure, connectivity and position. It uses a
 * structural formula when both blocks have a reference and type-specific adjustments otherwise.
 * compareRelative instead checks whether two pairs keep the same relative layout on both sides.
 * The owning BlockMatcher supplies the options whose associations steer the shadow-port and
 * connection checks.
 */
package jaltalio;

import java.util.Collection;
import java.util.Set;

class ElementComparator extends ScoringComparatorBase implements PositionalComparison {

  final BlockMatcher owner;

  ElementComparator(BlockMatcher owner) {
    super();
    this.owner = owner;
  }

  @Override
  public float compare(ModelElement a, ModelElement b) {
    BlockElement aB = (BlockElement) a;
    BlockElement bB = (BlockElement) b;

    // A pair scored once returns its stored value on later calls.
    Float cache = getCachedScore(aB, bB);
    if (cache != null) {
      return cache;
    }

    float ret = computeScore(aB, bB);

    cacheScore(aB, bB, ret);

    return ret;
  }

  private float computeScore(BlockElement a, BlockElement b) {
    float ret = 0;

    if (compatibleTypes(a, b) == false) // IF the blocks are not compatible in type
      return 0; // THEN they are not compatible at all

    float nameScore = textSimilarity(a, b);
    float simpleStructScore = simpleStructureScore(a, b);
    float posScore = comparePositions(a.getPosition(), b.getPosition());
    // Related blocks have their name score damped to 0.9 of it when names are equal and 0.75
    // otherwise, so a name score of 0.8 becomes 0.6; unrelated blocks keep the full score.
    float relationScore = areRelated(a, b) ? (a.getName().equals(b.getName()) ? 0.9f : 0.75f) : 1f;
    nameScore = nameScore * relationScore;
    // Connectivity is all or nothing: it is 1 when a neighbour on the checked side shares an
    // identifier or an association with one on the other side, or when both blocks have no
    // neighbours there.
    float connScore = hasConnectionWithin(a, b, 1) ? 1.0f : 0.0f;
    // calculate a score based on returned value score of 0 means no similarity, 1 means all
    // matching
    if (a.getReference() != null && b.getReference() != null) {
      // With references on both sides the weights sum to 1.0: 0.5 name, 0.25 structure, 0.1
      // connection, 0.05 simple structure and 0.1 position.
      ret = (0.5f * nameScore + 0.25f * structuralSimilarity(a, b) + 0.1f * connScore
          + 0.05f * simpleStructScore + 0.1f * posScore);

    } else {
      // Without references the weights are 0.7, 0.1, 0.1 and 0.1. The diff bonus below is (1 -
      // ret) * 0.7 * ret, so 0.6 gains 0.168 to reach 0.768, and the bonus shrinks towards 0 near
      // either end.
      ret = 0.7f * nameScore + 0.1f * connScore + 0.1f * simpleStructScore + 0.1f * posScore;
      // These types will have specific handling as they reference other blocks.
      float diff = (1f - ret) * 0.7f * ret;
      String typeName = a.getType();
      if (SubsystemLookup.isPortBlock(a)) {
        // handle inports
        if ("InportShadow".equals(typeName)) {
          // check the ports
          InportShadowBlock leftShadow = (InportShadowBlock) a;
          InportShadowBlock rightShadow = (InportShadowBlock) b;
          // A shadow inport scores 0 unless the ports it points to are associated; if they are,
          // ret is lifted, e.g. 0.6 becomes 0.7 + 0.18 = 0.88.
          if (owner.options.areAssociated(leftShadow.getPort(), rightShadow.getPort())) {
            ret = 0.7f + 0.3f * ret;
          } else {
            ret = 0;
          }
        } else {
          // score modified so that any access to blocks in association is penalized
          ret = 0.9f * ret;
        }
        // if the annotation is the same we probably speaking about same comment.
        if (owner.sameAnnotation(a, b)) {
          // The same-note boost is (1 - ret) * ret, so 0.5 becomes 0.75; it applies after the
          // port-specific adjustment.
          ret += (1 - ret) * ret;
        }
      } else if ("From".equals(typeName) || "Goto".equals(typeName)) {
        // check for goto tag
        if (sameValue(a.getParameter("GotoTag"), b.getParameter("GotoTag"))) {
          ret += diff;
        } else {
          // penalize differing tags
          ret = 0.75f * ret;
        }
      } else if ("Constant".equals(typeName)) { // check the value
        if (sameValue(a.getParameter("Value"), b.getParameter("Value"))) {
          // Matching Constant values and Gain values use the larger bonus (1 - ret) * ret, so 0.6
          // becomes 0.84 instead of 0.768 with diff.
          ret += (1 - ret) * ret;
        }
      } else if ("FromFile".equals(typeName) || "ToFile".equals(typeName)) { // check for file name
        if (sameValue(a.getParameter("FileName"), b.getParameter("FileName")))
          ret += diff;
      } else if ("FromWorkspace".equals(typeName) || "ToWorkspace".equals(typeName)) { // check for
        // variable name
        if (sameValue(a.getParameter("VariableName"), b.getParameter("VariableName")))
          ret += diff;
      } else if ("DataStoreMemory".equals(typeName) || "DataStoreRead".equals(typeName) 
          || "DataStoreWrite".equals(typeName)) { // check data
        // store
        // name
        if (sameValue(a.getParameter("DataStoreName"), b.getParameter("DataStoreName")))
          ret += diff;
      } else if ("Gain".equals(typeName)) { // check gain
        if (sameValue(a.getParameter("Gain"), b.getParameter("Gain")))
          ret += (1 - ret) * ret;
      } else if ("Logic".equals(typeName)) { // check operation is same
        ParameterValue ptLeft = a.getParameter("Operator");
        ParameterValue ptRight = b.getParameter("Operator");

        if (sameValue(ptLeft, ptRight)) {
          ret += diff;
        } else {
          // any NOT combination diminishes the score more
          if ((ptLeft != null && matchesText(ptLeft.getValue(), "NOT")) || (ptRight != null && matchesText(ptRight.getValue(), "NOT"))) {
            // A differing Logic operator costs 20 percent, or 40 percent when either side is NOT,
            // so 0.8 drops to 0.48.
            ret = ret * 0.6f;
          } else {
            ret = ret * 0.8f;
          }
        }
      } else if ("RelationalOperator".equals(typeName)) { // check operation is same
        if (sameValue(a.getParameter("Operator"), b.getParameter("Operator")))
          ret += diff;
      }
    }
    return ret;
  }

  /**
   * True only for port blocks of the same type whose identifiers are both present and equal.
   */
  protected boolean sameIdentifier(BlockElement a, BlockElement b) {
    if (a.getType().equals(b.getType()) && SubsystemLookup.isPortBlock(a)) {
      String as = SubsystemLookup.getIdentifier(a);
      String bs = SubsystemLookup.getIdentifier(b);
      return as != null && bs != null && as.equals(bs);
    } else
      return false;
  }

  private float textSimilarity(BlockElement a, BlockElement b) {
    String an = normalize(a.getName());
    String bn = normalize(b.getName());

    return SimilarityUtil.textSimilarity(an, bn);
  }

  /**
   * Lower-cases the name and strips whitespace, the two characters backslash and n, hyphens,
   * underscores and slashes, so "Sub_Sys-1 / A" becomes "subsys1a".
   */
  private String normalize(String a) {
    String s = a.trim().toLowerCase();
    s = s.replaceAll("\\s", "").replaceAll("\\\\n", "").replaceAll("-", "").replaceAll("_", "")
        .replaceAll("/", "");
    return s;
  }

  /**
   * With subsystems on both sides, returns 0.25 size similarity plus 0.75 collection similarity of
   * their elements. Otherwise it applies the same formula to the parent systems with weight 0.6
   * and to the blocks' own parameters with weight 0.4.
   */
  protected float structuralSimilarity(BlockElement a, BlockElement b) {
    float ret = 0;

    if (a.getSubsystem() != null && b.getSubsystem() != null) {
      Collection pA = a.getSubsystem().getElements();
      Collection pB = b.getSubsystem().getElements();
      ret = 0.25f * MathUtil.sizeSimilarity(pA.size(), pB.size()) + (0.75f * SimilarityUtil.collectionSimilarity(pA, pB));
    } else {
      SystemElement sysA, sysB;
      sysA = SubsystemLookup.getParentSystem(a);
      sysB = SubsystemLookup.getParentSystem(b);
      Collection pA = sysA.getElements();
      Collection pB = sysB.getElements();
      ret = 0.6f * (0.25f * MathUtil.sizeSimilarity(pA.size(), pB.size()) + (0.75f * SimilarityUtil.collectionSimilarity(pA, pB)))
          + 0.4f * (0.25f * MathUtil.sizeSimilarity(a.getParameters().size(), b.getParameters().size()) + (0.75f * SimilarityUtil.collectionSimilarity(a
              .getParameters(), b.getParameters())));
    }

    return ret;
  }



  public boolean hasConnectionWithin(BlockElement a, BlockElement b, int i) {
    return hasConnection(a, b, i, false);
  }

  /**
   * Zero required connections always succeeds. Sinks are judged by inputs, sources by outputs, and
   * other blocks by either direction.
   */
  public boolean hasConnection(BlockElement a, BlockElement b, int conns, boolean outputs) {
    if (conns == 0)
      return true;
    else {
      if (SubsystemLookup.isSink(a)) {
        return setsConnected(SimilarityUtil.getConnectedBlocks(a, Direction.IN), SimilarityUtil.getConnectedBlocks(b, Direction.IN), conns,
            outputs);
      } else if (SubsystemLookup.isSource(a)) {
        return setsConnected(SimilarityUtil.getConnectedBlocks(a, Direction.OUT), SimilarityUtil.getConnectedBlocks(b, Direction.OUT), conns,
            outputs);
      } else {
        return setsConnected(SimilarityUtil.getConnectedBlocks(a, Direction.IN), SimilarityUtil.getConnectedBlocks(b, Direction.IN), conns,
            outputs)
            || setsConnected(SimilarityUtil.getConnectedBlocks(a, Direction.OUT), SimilarityUtil.getConnectedBlocks(b, Direction.OUT), conns,
            outputs);
      }
    }
  }

  private boolean setsConnected(Set as, Set bs, int conns, boolean outputs) {
    int ass = as.size();
    int bss = bs.size();
    // With outputs false, two blocks with no neighbours in that direction count as connected, but
    // one empty side never does.
    if (!outputs && ass == 0 && bss == 0)
      return true;
    if (ass == 0 || bss == 0)
      return false;
    // The requirement is capped at the smaller neighbour count, so 2 required with neighbour sets
    // of 3 and 1 becomes 1.
    int maxConns = Math.min(ass, bss);
    if (maxConns < conns)
      conns = maxConns;

    Set ab = SimilarityUtil.getIdentifiers(as);
    Set bb = SimilarityUtil.getIdentifiers(bs);

    Set common = SimilarityUtil.intersection(ab, bb);

    // see if there is overlap
    if (common.size() >= conns) {
      return true;
    }

    // count pairs whose elements share the same association
    int sharedElements = 0;
    // Falls back to counting neighbour pairs whose left and right associations are the same
    // object, stopping once the requirement is met.
    for (ModelElement a : (Set<ModelElement>) as) {
      Association aAssoc = owner.options.getAssociation(a, Side.LEFT);
      if (aAssoc == null)
        continue;
      for (ModelElement b : (Set<ModelElement>) bs) {
        Association bAssoc = owner.options.getAssociation(b, Side.RIGHT);
        if (bAssoc == null)
          continue;
        if (aAssoc == bAssoc) {
          ++sharedElements;
          if (sharedElements >= conns)
            return true;
        }
      }
    }

    return false;
  }

  @Override
  public float compareRelative(ModelElement xL, ModelElement xR, ModelElement yL, ModelElement yR) {
    BlockElement xBL = (BlockElement) xL;
    BlockElement xBR = (BlockElement) xR;
    BlockElement yBL = (BlockElement) yL;
    BlockElement yBR = (BlockElement) yR;

    if (compatibleTypes(yBL, yBR) == false) // IF the blocks are not compatible in type
      return 0; // THEN they are not compatible at all

    // Both sides must place y at the same offset from x for a score of 1, e.g. y 10 units right of
    // x on the left and on the right; otherwise the score is 0.
    Offset posDeltaL = positionDelta(xBL, yBL);
    Offset posDeltaR = positionDelta(xBR, yBR);

    if (posDeltaL.sameAs(posDeltaR)) {
      return 1;
    } else {
      return 0;
    }
  }

  private Offset positionDelta(BlockElement a, BlockElement b) {
    Offset aPos = position(a);
    Offset bPos = position(b);

    double dx = bPos.getX() - aPos.getX();
    double dy = bPos.getY() - aPos.getY();

    return new Offset(dx, dy);
  }

  /**
   * Uses the first two coordinate values as x and y.
   */
  private Offset position(BlockElement a) {
    DoubleTuple aPos = a.getPosition().getCoordinates();
    return new Offset(aPos.values[0], aPos.values[1]);
  }

}
