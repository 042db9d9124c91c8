package jaltalio;

/** The log that a model comparison is given. */
public class ComparisonLog {
}
