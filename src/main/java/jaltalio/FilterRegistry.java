/*
 * The single shared registry of report filters: getInstance returns the one instance. addFilter
 * appends filters in order without checking for duplicates, and saveFilter writes one filter's
 * definition to a file.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The filters that the program registers. */
public final class FilterRegistry {

  private static final FilterRegistry INSTANCE = new FilterRegistry();

  private final List<Filter> filters = new ArrayList<>();

  private FilterRegistry() {
  }

  public static FilterRegistry getInstance() {
    return INSTANCE;
  }

  public void addFilter(Filter filter) {
    filters.add(filter);
  }

  /**
   * Returns the live list, so changes that callers make alter the registry.
   */
  public List<Filter> getFilters() {
    return filters;
  }

  /** Writes the filter's definition to the file. */
  public void saveFilter(Filter filter, File file) throws FilterException {
    try {
      // Writes UTF-8 and creates or truncates the file. An I/O failure is rethrown as
      // FilterException with the filter's name.
      Files.writeString(file.toPath(), filter.getDefinition());
    } catch (IOException e) {
      throw new FilterException("Cannot save filter " + filter.getName(), e);
    }
  }
}
