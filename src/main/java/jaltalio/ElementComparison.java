package jaltalio;

/** Scores a pair of elements from 0 (unlike) to 1 (alike). */
public interface ElementComparison {
  float compare(ModelElement left, ModelElement right);
}
