package jaltalio;

import java.util.List;

/**
 * The Stateflow part of a model: its chart source and its data elements.
 */
public class StateflowData {

  public final ChartSource chart;
  public final List data;

  public StateflowData(ChartSource chart, List data) {
    this.chart = chart;
    this.data = data;
  }
}
