/*
 * Builds the index node of an HTML diff report: a root element carrying the comparison mode,
 * created and updated stamps, model paths, labels, subsystems and link-breaking flags, then an
 * optional git block, a checksummed main data block and two XML audit blocks. In peer-review mode
 * every value and the main data text come from metadata the session already holds. Otherwise the
 * values come from the live diff context, and the main data is produced by copying models,
 * workspace results, screenshots, filters and data mappings into the peer-review data folder,
 * packing that folder into a .tar.zst archive and Base64-encoding it. Each failure caught while
 * making main data is logged and returns null, which build turns into an IllegalStateException.
 * Main data length and screenshot time are written into the shared report output's statistics.
 */
package jaltalio;

import com.ensoftcorp.module.util.PathUtils;
import com.ensoftcorp.product.simmerge.AppPaths;
import com.ensoftcorp.product.simmerge.ComparisonMode;
import com.ensoftcorp.product.simmerge.GitMetadata;
import com.ibm.icu.text.DateFormat;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlIndexReport extends HtmlReportSection {
	private static final Logger logger = LoggerFactory.getLogger(HtmlIndexReport.class);
	
	/**
	 * Built once in the constructor from the screenshot options, the screenshot engine and both
	 * model views; saveScreenshots first queues elements on it, then writes them out.
	 */
	private ScreenshotGenerator screenshotGenerator;
	private final DiffSession diffSession;
	private ReportOutput reportOutput;
	/**
	 * Captured once at construction; it decides which session subtype the casts expect:
	 * MetadataDiffSession when true, FileDiffSession when false.
	 */
	private final boolean peerReviewMode;

	public HtmlIndexReport(DiffSession diffSession, DiffContext diffState,
			ScreenshotOptions options, ReportOptions reportOptions, ReportOutput reportOutput) {
		super(diffState, reportOptions);
		this.diffSession = diffSession;
		this.reportOutput = reportOutput;
		this.screenshotGenerator = new ScreenshotGenerator(options,
				diffState.getScreenshotEngine(),
				diffState.getLeftModelView(), diffState.getRightModelView());
		this.peerReviewMode = this.diffSession.isPeerReview();
	}

	/**
	 * The catch logs and rethrows the same exception; this compiles without a throws clause
	 * because the try body throws only unchecked exceptions.
	 */
	@Override
	public HtmlDocument build() {
		try {
			HtmlDocument indexReport = new HtmlDocument();
			indexReport.setId("SimDiffIndex");
			indexReport.setAttribute("version", DiffMetadata.getVersion());
			// Medium date with short time in the default locale; the same timestamp becomes
			// "updated" in peer-review mode and "created" for a new file.
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			String currentDate = df.format(new Date());
			String createdDate = "";
			String updatedDate = "";
			boolean threeWay = false;
			// Re-saving an existing review keeps its stored creation date and stamps the update
			// with now.
			if(peerReviewMode) {
				MetadataDiffSession peerReviewSession = (MetadataDiffSession) diffSession;
				DiffMetadata metadata = peerReviewSession.getMetadata();
				threeWay = metadata.getComparisonMode() == ComparisonMode.THREE_WAY;
				indexReport.setAttribute("diffMode", threeWay ? "threeWay" : "twoWay");
				createdDate = metadata.getCreatedDate();
				updatedDate = currentDate;
				indexReport.setAttribute("created", createdDate);
				indexReport.setAttribute("updated", updatedDate);
				if(threeWay) {
					indexReport.setAttribute("baseModelPath", metadata.getBaseModelPath());
					addOptionalAttribute(indexReport, "baseLabel", metadata.getBaseLabel());
					addOptionalAttribute(indexReport, "baseSubsystem", metadata.getBaseSubsystem());
				}
				indexReport.setAttribute("leftModelPath", metadata.getLeftModelPath());
				addOptionalAttribute(indexReport, "leftLabel", metadata.getLeftLabel());
				addOptionalAttribute(indexReport, "leftSubsystem", metadata.getLeftSubsystem());
				indexReport.setAttribute("rightModelPath", metadata.getRightModelPath());
				addOptionalAttribute(indexReport, "rightLabel", metadata.getRightLabel());
				addOptionalAttribute(indexReport, "rightSubsystem", metadata.getRightSubsystem());
				// The git block is the first child when present, ahead of main data and the audit
				// blocks.
				if (diffSession.getGitMetadata().isAvailable()) {
					indexReport.addChild(createGitMetadata());
				}
			}
			else {
				threeWay = diffState.getDiffSettings().isThreeWay();
				indexReport.setAttribute("diffMode", threeWay ? "threeWay" : "twoWay");
				createdDate = currentDate;  // This is a newly created PR file
				// Unlike the optional attributes, "updated" is still set here, with an empty
				// value.
				updatedDate = "";
				indexReport.setAttribute("created", createdDate);
				indexReport.setAttribute("updated", updatedDate);
				if(threeWay) {
					indexReport.setAttribute("baseModelPath", PathUtils.toPathString(diffState.getBaseModelFile()));
					addOptionalAttribute(indexReport, "baseLabel", diffState.getBaseLabel());
					addOptionalAttribute(indexReport, "baseSubsystem", SubsystemLookup.getSubsystemPath(diffState.getBaseMappings()));
				}
				indexReport.setAttribute("leftModelPath", PathUtils.toPathString(diffState.getLeftModelFile()));
				addOptionalAttribute(indexReport, "leftLabel", diffState.getLeftLabel());
				addOptionalAttribute(indexReport, "leftSubsystem", SubsystemLookup.getSubsystemPath(diffState.getLeftMappings()));
				indexReport.setAttribute("rightModelPath", PathUtils.toPathString(diffState.getRightModelFile()));
				addOptionalAttribute(indexReport, "rightLabel", diffState.getRightLabel());
				addOptionalAttribute(indexReport, "rightSubsystem", SubsystemLookup.getSubsystemPath(diffState.getRightMappings()));
				if (diffSession.getGitMetadata().isAvailable()) {
					indexReport.addChild(createGitMetadata());
				}				
			}
			// Link-break flags always come from the live diff context, in both modes; the base
			// flag is written only for three-way comparisons.
			indexReport.setAttribute("leftBreakLinks", Boolean.toString(diffState.isLeftBreakLinks()));
			indexReport.setAttribute("rightBreakLinks", Boolean.toString(diffState.isRightBreakLinks()));
			if(threeWay) {
				indexReport.setAttribute("baseBreakLinks", Boolean.toString(diffState.isBaseBreakLinks()));
			}
			indexReport.setAttribute("workspaceDiff", Boolean.toString(diffState.isWorkspaceDiff()));
			// A null result means a step already logged its failure.
			HtmlDataBlock mainData = createMainData();
			if(mainData == null) {
				throw new IllegalStateException("Unable to build the main data block of the index.");
			}
			indexReport.addChild(mainData);
			indexReport.addChild(createAuditTagsXml());
			indexReport.addChild(createAuditDataXml());
			return indexReport;
		}
		catch(Exception e) {
			logger.error("Unable to generate an HTML-based SimDiff Index.", e);
			throw e;
		}
	}
	
	/**
	 * Skips both null and empty values so the attribute is absent rather than blank; paths, by
	 * contrast, are set unconditionally.
	 */
	private void addOptionalAttribute(HtmlDocument doc, String attName, String attValue) {
		if(attValue != null) {
			if(!attValue.isEmpty()) {
				doc.setAttribute(attName, attValue);
			}
		}
	}

	/**
	 * Returns the "data" block with a "chk" checksum, or null after logging if any step fails; in
	 * the file branch each failure stops the remaining steps.
	 */
	private HtmlDataBlock createMainData() {
		if(peerReviewMode) {
			MetadataDiffSession metadataSession = (MetadataDiffSession) diffSession;
			DiffMetadata metadata = metadataSession.getMetadata();
			String mainDataText = metadata.getMainData();
			HtmlDataBlock mainDataSection = createDataSection(mainDataText, "data");
			String chk = "";
			try {
				// The checksum covers exactly the text stored in the block, so a reader can verify
				// it against that text.
				chk = Checksums.compute(mainDataText);
			}
			catch(Exception e) {
				logger.error("An error occured while generating checksum for the content of main data for Peer Review file", e);
				return null;
			}
			mainDataSection.setAttribute("chk", chk);
			return mainDataSection;
		}
		else {
			// Every subfolder below is made with mkdir, whose result is ignored; mkdir creates one
			// level only, so if prdata does not exist the following copy throws and the method
			// returns null.
			File prdata = diffState.getPeerReviewDataFolder();
			FileDiffSession fileDiffSession = (FileDiffSession) diffSession;
			
			// Copy the left model file
			ModelFileSet modelSet = fileDiffSession.getModelFiles();
			File leftModelFolder = new File(prdata, "leftmodel");
			leftModelFolder.mkdir();
			File leftModelFile = modelSet.getLeftFile();
			// The source comes from the session's model set, but the destination name comes from
			// the diff context's model file.
			File leftModelDestination = new File(leftModelFolder, diffState.getLeftModelFile().getName());
			try {
				// REPLACE_EXISTING lets repeated report generation into the same folder overwrite
				// earlier copies instead of failing.
				Files.copy(leftModelFile.toPath(), leftModelDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e1) {
				logger.error("An error occured while copying left model file: " + diffState.getLeftModelFile().getName(), e1);
				return null;
			}
			
			// Copy the right model file
			File rightModelFolder = new File(prdata, "rightmodel");
			rightModelFolder.mkdir();
			File rightModelFile = modelSet.getRightFile();
			File rightModelDestination = new File(rightModelFolder, diffState.getRightModelFile().getName());
			try {
				Files.copy(rightModelFile.toPath(), rightModelDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e1) {
				logger.error("An error occured while copying right model file: " + diffState.getRightModelFile().getName(), e1);
				return null;
			}
			
			// Copy the base model file if one exists
			if (diffState.getDiffSettings().isThreeWay() && !diffState.getLeftModelFile().equals(diffState.getBaseModelFile())) {
				File baseModelFolder = new File(prdata, "basemodel");
				baseModelFolder.mkdir();
				File baseModelFile = modelSet.getBaseFile();
				File baseModelDestination = new File(baseModelFolder, diffState.getBaseModelFile().getName());
				try {
					Files.copy(baseModelFile.toPath(), baseModelDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e1) {
					logger.error("An error occured while copying base model file: " + diffState.getBaseModelFile().getName(), e1);
					return null;
				}
			}
			
			// Copy the workspace variable results when present
			if (fileDiffSession.hasWorkspaceResults()) {
				File baseWSFile = new File(AppPaths.getWorkDirectory(), "WSDiff_baseWS.xml");
				if (baseWSFile.exists()) {
					try {
						File baseWSDestination = new File(prdata, "WSDiff_baseWS.xml");
						Files.copy(baseWSFile.toPath(), baseWSDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
					} catch (IOException e1) {
						logger.error("An error occured while copying base workspace results: " + baseWSFile.getName(), e1);
						return null;
					}
				}
				
				File modelWSFile = new File(AppPaths.getWorkDirectory(), "WSDiff_modelWS.xml");
				if (modelWSFile.exists()) {
					try {
						File modelWSDestination = new File(prdata, "WSDiff_modelWS.xml");
						Files.copy(modelWSFile.toPath(), modelWSDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
					} catch (IOException e1) {
						logger.error("An error occured while copying model workspace results: " + modelWSFile.getName(), e1);
						return null;
					}
				}
			}
			
			// Screenshots are written into subfolders of prdata before archiving so they become
			// part of the packed data.
			saveScreenshots(prdata);
			
			File filtersFolder = new File(prdata, "filters");
			filtersFolder.mkdir();
			// Each filter is saved under its own name; the first failing filter aborts the whole
			// main data block.
			List<Filter> filters = FilterRegistry.getInstance().getFilters();
			for(Filter filter : filters) {
				File filterSaveFile = new File(filtersFolder, filter.getName());
				try {
					FilterRegistry.getInstance().saveFilter(filter, filterSaveFile);
				} catch (FilterException e) {
					logger.error("An error occured while saving filters data for Peer Review file: " + filter.getName(), e);
					return null;
				}
			}
			
			// Write data mapping file
			File dataMappingLog = new File(prdata, "data.log");
			// Base mappings are dereferenced even for a two-way comparison, so they must be
			// non-null here; getBytes uses the platform default charset.
			DataMappings mappings = diffState.getBaseMappings();
			DataMappings leftMappings = diffState.getLeftMappings();
			DataMappings rightMappings = diffState.getRightMappings();
			String dataMappingsContent = DataMappingSerializer.getInstance().serialize(
					mappings.getEntries(), leftMappings.getEntries(), rightMappings.getEntries());
			try {
				Files.write(dataMappingLog.toPath(), dataMappingsContent.getBytes());
			}
			catch(IOException e) {
				logger.error("An error occured while writing data mappings for Peer Review file", e);
				return null;
			}
		
			// Compress the files into a single .zst archive
			File zstPeerReviewDiffArchive = new File(prdata.getParentFile(), prdata.getName() + ".tar.zst");
			try {
			    ArchiveCompressor.compress(prdata.toPath(), zstPeerReviewDiffArchive.toPath());
			} catch (Exception  e) {
				logger.error("An error occured while compressing main data for Peer Review file", e);
				return null;
			}
			
			// Read the compressed data
			byte[] mainDataContent;
			try {
				mainDataContent = Files.readAllBytes(zstPeerReviewDiffArchive.toPath());
			} catch (IOException e2) {
				logger.error("An error occured while reading content of main data for Peer Review file", e2);
				return null;
			}
			
			// Delete the compressed archive; a failure here is only logged
			try {
				Files.delete(zstPeerReviewDiffArchive.toPath());
			} catch (IOException e1) {
				logger.error("An error occured while deleting zipped main data for Peer Review file", e1);
			}
			
			// Convert main data to Base64
			String base64String = Base64.getEncoder().encodeToString(mainDataContent);
			reportOutput.statistics.mainDataLength = base64String.length();
			
			// Generate a data section for the data and add a checksum to the data section
			HtmlDataBlock mainDataSection = createDataSection(base64String, "data");
			String chk = "";
			try {
				// As in peer-review mode, the checksum is taken over the stored text, here the
				// Base64 string, not over the raw archive bytes.
				chk = Checksums.compute(base64String);
			}
			catch(Exception e) {
				logger.error("An error occured while generating checksum for the content of main data for Peer Review file", e);
				return null;
			}
			mainDataSection.setAttribute("chk", chk);
			return mainDataSection;
		}
	}
	
	/**
	 * The block has empty content and only attributes; repository URL, base path and base commit
	 * are added only when non-null, while the other five are set as they are.
	 */
	private HtmlDataBlock createGitMetadata() {
		HtmlDataBlock gitNode = new HtmlDataBlock("");
		gitNode.setId("gitMetadata");
		GitMetadata gitMetadata = diffSession.getGitMetadata();
		if (gitMetadata.repoUrl != null) {
			gitNode.setAttribute("repoURL", gitMetadata.repoUrl);
		}
		gitNode.setAttribute("repoLocalPath", gitMetadata.repoLocalPath);
		gitNode.setAttribute("leftPath", gitMetadata.leftPath);
		gitNode.setAttribute("rightPath", gitMetadata.rightPath);
		gitNode.setAttribute("leftCommitHash", gitMetadata.leftCommitHash);
		gitNode.setAttribute("rightCommitHash", gitMetadata.rightCommitHash);
		if (gitMetadata.basePath != null) {
			gitNode.setAttribute("basePath", gitMetadata.basePath);
		}
		if (gitMetadata.baseCommitHash != null) {
			gitNode.setAttribute("baseCommitHash", gitMetadata.baseCommitHash);
		}
		return gitNode;
	}

	/**
	 * The writer renders the tags XML into an in-memory StringWriter through a StreamResult, and
	 * the resulting text is embedded as a text/xml block.
	 */
	private HtmlDataBlock createAuditTagsXml() {
		StringWriter sw = new StringWriter();
		StreamResult sr = new StreamResult(sw);
		AuditTagsWriter.getInstance().write(sr);
		HtmlDataBlock tagsNode = new HtmlDataBlock(sw.toString());
		tagsNode.setId("auditTags");
		tagsNode.setAttribute("type", "text/xml");
		return tagsNode;
	}

	private HtmlDataBlock createAuditDataXml() {
		StringWriter sw = new StringWriter();
		StreamResult sr = new StreamResult(sw);
		// prxml is true only when building from a live diff and false when re-saving from
		// peer-review metadata.
		boolean prxml = !peerReviewMode;
		AuditDataWriter.getInstance().write(sr, prxml);
		HtmlDataBlock dataNode = new HtmlDataBlock(sw.toString());
		dataNode.setId("auditData");
		dataNode.setAttribute("type", "text/xml");
		return dataNode;
	}
	
	/**
	 * Queues every element under the left and right root pairs first, left as Target and right as
	 * Contributor, then every other collected diff element not already queued, then writes all
	 * images and records the elapsed time.
	 */
	private void saveScreenshots(File prdata) {
		ElementDiff rootElement = diffState.getReportModel().getRootDiff();
		
		ModelElement leftOriginalRoot = rootElement.getElementPair().getLeftElement();
		ModelElement rightOriginalRoot = rootElement.getElementPair().getRightElement();
		
		List<ModelElement> originalLeftElements = ElementUtils.collectElements(leftOriginalRoot);
		List<ModelElement> originalRightElements = ElementUtils.collectElements(rightOriginalRoot);
		
		// prioritize the original left and right elements
		for(ModelElement originalLeftElement : originalLeftElements) {
			// Root-tree elements use getElementId; the later pass uses findElementId, which can
			// return null and is checked there.
			String id = ElementUtils.getElementId(originalLeftElement);
			// Each image is named by the element's id, so id "42" becomes "42.svg".
			String outputFileName = String.format("%s.svg", id);
			screenshotGenerator.addScreenshot(originalLeftElement, 
					outputFileName, ScreenshotRole.Target);
		}
		for(ModelElement originalRightElement : originalRightElements) {
			String id = ElementUtils.getElementId(originalRightElement);
			String outputFileName = String.format("%s.svg", id);
			screenshotGenerator.addScreenshot(originalRightElement,
					outputFileName, ScreenshotRole.Contributor);
		}
		
		// save off the rest of the screenshots
		List<ElementDiff> elementDiffs = ElementCollector.collect(
				diffState.getReportModel(), reportOptions);
		for(ElementDiff elementDiff : elementDiffs) {
			ModelElement leftElement = elementDiff.getElementPair().getLeftElement();
			// List.contains is a linear scan, so this check costs one pass over the root elements
			// for each diff element.
			if(!originalLeftElements.contains(leftElement)) {
				String id = ElementUtils.findElementId(leftElement);
				if(id != null) {
					String outputFileName = String.format("%s.svg", id);
					screenshotGenerator.addScreenshot(
							leftElement, outputFileName, ScreenshotRole.Target);
				}
				else {
					logger.error("Could not create a report screenshot for left element: " + leftElement);
				}
			}
			ModelElement rightElement = elementDiff.getElementPair().getRightElement();
			if(!originalRightElements.contains(rightElement)) {
				String id = ElementUtils.findElementId(rightElement);
				if(id != null) {
					String outputFileName = String.format("%s.svg", id);
					screenshotGenerator.addScreenshot(
							rightElement, outputFileName, ScreenshotRole.Contributor);
				}
				else {
					logger.error("Could not create a report screenshot for right element: " + rightElement);
				}
			}
		}
			
		File leftScreenshotsFolder = new File(prdata, "leftscreenshots");
		leftScreenshotsFolder.mkdir();
		File rightScreenshotsFolder = new File(prdata, "rightscreenshots");
		rightScreenshotsFolder.mkdir();
		
		// Only the writing is timed; queueing above is not included.
		long startTime = System.currentTimeMillis();
		screenshotGenerator.writeScreenshots(leftScreenshotsFolder, rightScreenshotsFolder, true);
		long elapsed = System.currentTimeMillis() - startTime;
		reportOutput.statistics.screenshotTimeMillis = elapsed;
		
		// Registers both folders with the report output after they have been filled.
		reportOutput.addScreenshotFolders(leftScreenshotsFolder, rightScreenshotsFolder);
	}
	
	/**
	 * The node name becomes the block id and the content is marked text/plain.
	 */
	private HtmlDataBlock createDataSection(String content, String nodeName) {
		HtmlDataBlock dataNode = new HtmlDataBlock(content);
		dataNode.setId(nodeName);
		dataNode.setAttribute("type", "text/plain");
		return dataNode;
	}
	
	/**
	 * The index adds no extra section.
	 */
	@Override
	public HtmlFragment getAdditionalSection() {
		return null;
	}
	
}
