package jaltalio;

/** The part of a model that an element belongs to, as the metrics count it. */
public enum DiffCategory {
  configParams, modelProps, rootSystem, block, line, annotation, stateflow, baseWorkspace,
  modelWorkspace
}
