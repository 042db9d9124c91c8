package jaltalio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The differences of two compared models, as a tree of element diffs under the root pair: a
 * matched pair is changed when its properties differ, a left-only element deleted and a
 * right-only one added.
 */
public class DiffReportModel {

  private final Map<ModelElement, ModelElement> leftToRight = new HashMap<>();
  private final Set<ModelElement> matchedRight = new HashSet<>();
  private final DiffCategoryIndex categoryIndex = new DiffCategoryIndex();
  private final ElementCountSet summaryCounts = new ElementCountSet();
  private final ElementDiff rootDiff;

  public DiffReportModel(ModelElement leftRoot, ModelElement rightRoot, AssociationSet matches) {
    Set<ModelElement> leftElements = new HashSet<>(ElementUtils.collectElements(leftRoot));
    Set<ModelElement> rightElements = new HashSet<>(ElementUtils.collectElements(rightRoot));
    // Only pairs of the two trees count; of two pairs on one element the first is kept.
    for (Object o : matches.getAssociations()) {
      Association a = (Association) o;
      if (leftElements.contains(a.getLeft()) && rightElements.contains(a.getRight())
          && !leftToRight.containsKey(a.getLeft()) && !matchedRight.contains(a.getRight())) {
        leftToRight.put(a.getLeft(), a.getRight());
        matchedRight.add(a.getRight());
      }
    }
    rootDiff = diff(leftRoot, rightRoot);
  }

  private ElementDiff diff(ModelElement left, ModelElement right) {
    ElementDiff.Status status;
    if (left == null)
      status = ElementDiff.Status.ADDED;
    else if (right == null)
      status = ElementDiff.Status.DELETED;
    else if (left.getProperties().equals(right.getProperties()))
      status = ElementDiff.Status.UNCHANGED;
    else
      status = ElementDiff.Status.CHANGED;
    ElementDiff diff = new ElementDiff(new ElementPair(left, right), status,
        categoryOf(left != null ? left : right));
    categoryIndex.add(diff);
    summaryCounts.count(status);

    if (left != null) {
      for (Object child : left.getChildren())
        diff.getChildren().add(diff((ModelElement) child, leftToRight.get(child)));
    }
    if (right != null) {
      // A matched right child is shown with its left partner, wherever that lies.
      for (Object child : right.getChildren()) {
        if (!matchedRight.contains(child))
          diff.getChildren().add(diff(null, (ModelElement) child));
      }
    }
    return diff;
  }

  /** The category of the nearest element, from this one up, whose type or place decides it. */
  private static DiffCategory categoryOf(ModelElement element) {
    if (element instanceof LineElement)
      return DiffCategory.line;
    if (element instanceof AnnotationElement)
      return DiffCategory.annotation;
    for (ModelElement e = element; e != null; e = e.getParent()) {
      if ("BaseWorkspace".equals(e.getKind()))
        return DiffCategory.baseWorkspace;
      if ("ModelWorkspace".equals(e.getKind()))
        return DiffCategory.modelWorkspace;
      if (e instanceof BlockElement)
        return DiffCategory.block;
      if (e instanceof ChartSource)
        return DiffCategory.stateflow;
      if (e instanceof ContainerElement || e instanceof ConfigParameters)
        return DiffCategory.configParams;
      if (e instanceof SystemElement && !(e.getParent() instanceof BlockElement))
        return DiffCategory.rootSystem;
    }
    return DiffCategory.modelProps;
  }

  public ElementDiff getRootDiff() {
    return rootDiff;
  }

  public DiffCategoryIndex getCategoryIndex() {
    return categoryIndex;
  }

  public DiffCounts getSummaryCounts() {
    return summaryCounts;
  }
}
