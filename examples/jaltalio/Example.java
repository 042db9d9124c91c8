/*
 * Builds two small models in memory, compares them, prints each match, and writes one HTML report
 * page. The right model differs from the left in its gain, the Gain block's name, its note, an
 * extra Terminator, a chart state and the StopTime value. The associations found feed a
 * DiffReportModel. The report model, the two written model files, their mappings, labels, the peer
 * review folder and the screenshot views are then put on a DiffContext. The context is filled
 * before the metrics section and the index document are built from it, and both are wrapped into
 * report.html.
 */
package jaltalio;

import com.ensoftcorp.product.simmerge.ComparisonMode;
import com.ensoftcorp.product.simmerge.GitMetadata;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Compares two small models built in code and writes a report page: the metrics section and the
 * index document of a new peer review file. The one argument is the output folder.
 */
public class Example {

  public static void main(String[] args) throws IOException {
    // The first argument names the output folder; with no argument, target/example is used,
    // relative to the current directory.
    File out = new File(args.length > 0 ? args[0] : "target/example");
    // Parent folders are created too; the files written below need this folder to exist.
    out.mkdirs();

    // The left model is unmodified: block Gain, state Active and StopTime 10.
    ModelSource left = model("controller", "2", "Input gain", false);
    // The right model is modified, giving block Gain2, state Running, StopTime 20 and an extra
    // Terminator block.
    ModelSource right = model("controller", "3", "Input gain, tuned", true);

    // false turns shared mode off, so the associations go into a registry of this comparison's
    // own, not the one shared map.
    ComparisonOptions options = new ComparisonOptions(false);
    AssociationSet matches =
        new ModelComparator(left, right, options, new ComparisonLog()).compare(new ProgressTracker());
    // getAssociations yields plain objects, so each one is cast back to Association.
    for (Object o : matches.getAssociations()) {
      Association m = (Association) o;
      // Each side is padded to 30 characters and the score is shown with two decimals, for example
      // 1.00 for an exact match.
      System.out.printf("%-30s %-30s %.2f%n", m.getLeft(), m.getRight(), m.getScore());
    }

    DiffReportModel reportModel = new DiffReportModel(left.getRoot(), right.getRoot(), matches);
    File leftFile = new File(out, "left.mdl");
    File rightFile = new File(out, "right.mdl");
    // The files hold a short text of their own; the comparison above worked on the in-memory
    // models, not on these files.
    Files.writeString(leftFile.toPath(), "Model { Name \"controller\" Gain \"2\" }\n");
    Files.writeString(rightFile.toPath(), "Model { Name \"controller\" Gain \"3\" }\n");
    File prdata = new File(out, "prdata");
    prdata.mkdirs();

    DiffContext context = new DiffContext(reportModel, new DiffSettings(ComparisonMode.TWO_WAY));
    // No base model has been set yet, so setModels also makes the left file and mappings the base.
    context.setModels(leftFile, new DataMappings(left.getSimulink().system), rightFile,
        new DataMappings(right.getSimulink().system));
    // A two-way comparison has no base, so its label is null.
    context.setLabels(null, "before", "after");
    context.setPeerReviewDataFolder(prdata);
    context.setScreenshots(new ScreenshotEngine(), new ModelView("left"), new ModelView("right"));
    ReportOptions reportOptions = new ReportOptions(false);

    HtmlDocument metrics = new MetricsReportSection(context, reportOptions).build();
    // The empty GitMetadata has no local repository path, so its isAvailable is false.
    FileDiffSession session =
        new FileDiffSession(new ModelFileSet(null, leftFile, rightFile), false, new GitMetadata());
    HtmlDocument index = new HtmlIndexReport(session, context, new ScreenshotOptions(200, 40),
        reportOptions, new ReportOutput()).build();

    File report = new File(out, "report.html");
    // Both sections are joined through their string form inside one body.
    Files.writeString(report.toPath(), "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
        + "<title>Model differences</title></head><body>\n" + metrics + "\n" + index
        + "\n</body></html>\n");
    System.out.println("Wrote " + report);
  }

  /** In1 -> Gain -> Out1 with a note, a configuration set and a chart hosted by a block. */
  private static ModelSource model(String name, String gain, String note, boolean modified) {
    SystemElement system = new SystemElement(name);
    BlockElement in = system.addChild(new BlockElement("Inport", "In1", new Position(0, 0)));
    in.addChild(new BlockDefinition("Port", "1"));
    in.addChild(new PortElement(PortElement.OUT, "1", "u"));
    // Only the modified model renames the gain block, so the two sides' Gain blocks carry
    // different names.
    BlockElement amp = system.addChild(
        new BlockElement("Gain", modified ? "Gain2" : "Gain", new Position(100, 0)));
    amp.addChild(new BlockDefinition("Gain", gain));
    amp.addChild(new PortElement(PortElement.IN, "1", null));
    amp.addChild(new PortElement(PortElement.OUT, "1", "y"));
    BlockElement outBlock = system.addChild(new BlockElement("Outport", "Out1", new Position(200, 0)));
    outBlock.addChild(new BlockDefinition("Port", "1"));
    outBlock.addChild(new PortElement(PortElement.IN, "1", null));
    // Each line connects port 1 of its source to port 1 of its destination, chaining In1, Gain and
    // Out1.
    system.addChild(new LineElement(in, "1", amp, "1"));
    system.addChild(new LineElement(amp, "1", outBlock, "1"));
    system.addChild(new AnnotationElement(note, new Position(100, 80)));
    // Only the right model gets the Terminator, giving the comparison a block with no counterpart.
    if (modified)
      system.addChild(new BlockElement("Terminator", "Term", new Position(300, 0)));

    // This subsystem block hosts the chart; its inner system is added as a child, while the chart
    // is attached through setChart.
    BlockElement chartBlock = system.addChild(new BlockElement("SubSystem", "Logic", new Position(100, 160)));
    chartBlock.addChild(new SystemElement("Logic"));
    // The Stateflow machine is named after the model and holds the chart.
    NamedBlock machine = new NamedBlock("machine", name);
    ChartElement chart = machine.addChild(new ChartElement("Logic", chartBlock));
    chart.addChild(new NamedBlock("state", "Idle"));
    chart.addChild(new NamedBlock("state", modified ? "Running" : "Active"));
    // The chart already has the machine as its parent, so this ChartSource keeps it as root
    // without adopting it.
    chartBlock.setChart(new ChartSource(chart));
    // The machine has no parent, so this source adopts it as its child.
    ChartSource machineSource = new ChartSource(machine);

    ContainerElement configRoot = new ContainerElement("Configurations", "ConfigSets");
    ConfigSetElement configSet = configRoot.addChild(new ConfigSetElement("Configuration", "active"));
    ContainerElement components = configSet.addChild(new ContainerElement("Components", "Components"));
    TransitionElement solver = components.addChild(new TransitionElement("Solver"));
    solver.addChild(new ParameterElement("Parameter", "StopTime", modified ? "20" : "10"));
    ConfigParameters parameters = new ConfigParameters();
    parameters.set("SolverType", "Fixed-step");

    ModelSource model = new ModelSource(name, new SimulinkData(system, new ModelConfig(configRoot, parameters)),
        new StateflowData(machineSource, List.of()));
    // The parameter object K carries the same value as the block's gain.
    ClassedElement parameter = model.getRoot().addChild(new ClassedElement("Object", "Simulink.Parameter"));
    parameter.set("Name", "K");
    parameter.set("Value", gain);
    return model;
  }
}
