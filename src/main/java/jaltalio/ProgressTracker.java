/*
 * Counts work units against a total, logging the start and finish at info level and each advance
 * at debug level.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts the work done out of a total and logs it.
 */
public class ProgressTracker {

  private static final Logger logger = LoggerFactory.getLogger(ProgressTracker.class);

  private int total;
  private int done;

  /**
   * Resets done as well, so one tracker can be reused for another run.
   */
  public void start(int total) {
    this.total = total;
    this.done = 0;
    logger.info("Started: {} elements", total);
  }

  /**
   * done is never capped at total, so the finish log can report more steps than elements.
   */
  public void advance(int n) {
    done += n;
    logger.debug("Progress: {} of {}", done, total);
  }

  public void step() {
    advance(1);
  }

  public void finish() {
    logger.info("Finished: {} steps for {} elements", done, total);
  }
}
