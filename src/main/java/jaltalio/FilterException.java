package jaltalio;

/** A filter could not be saved. */
public class FilterException extends Exception {

  public FilterException(String message, Throwable cause) {
    super(message, cause);
  }
}
