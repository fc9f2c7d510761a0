/*
 * Classifies table rows as valid or invalid with a Weka random forest and returns the indexes of
 * the valid rows. extract stores the output directory in a field and then calls detectTableRows.
 * On first use, detectTableRows trains a model from the arff files in the model folder and saves
 * it; on later calls it loads the saved model. RowFeatureExtractor writes the features of each row
 * to a temporary predict file in the output directory. That file is loaded back, each instance is
 * classified, and the file is deleted afterwards.
 */
package com.telrinex.dcma.tableextraction.machine;

import com.telrinex.dcma.common.TableLineDataCarrier;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.tableextraction.constant.MachineLearningTableConstant;
import com.telrinex.dcma.tableextraction.constant.RowTypeEnum;
import com.telrinex.dcma.util.CustomFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.util.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weka.classifiers.Classifier;
import weka.classifiers.trees.RandomForest;
import weka.core.Instances;
import weka.core.SerializationHelper;
import weka.core.converters.ArffLoader;

public class RowExtractor {

	/**
	 * outputDirPath {@link String}
	 */
	private String outputDirPath;

	/**
	 * predictFileName {@link String}
	 */
	private static final String predictFileName = "predict.arff";

	/**
	 * LOGGER {@link Logger}
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(RowExtractor.class);

	/**
	 * To extract rows in a particular batch and classify them as Valid row or Invalid row.
	 * 
	 * @param rowModelPath
	 * @param outputDirPath
	 * @param listOfRows
	 * @throws DCMAApplicationException
	 */
	public List<Integer> extract(String rowModelPath, String outputDirPath, List<TableLineDataCarrier> listOfRows)
			throws DCMAApplicationException {
		// This must be set before detectTableRows runs, because that method builds the predict
		// file path from this field.
		this.outputDirPath = outputDirPath;
		return detectTableRows(listOfRows, rowModelPath);
	}

	/**
	 * Classifies the given rows with a random forest model and returns the indexes of the valid rows.
	 */
	private List<Integer> detectTableRows(List<TableLineDataCarrier> tableLine, String rowModelPath) throws DCMAApplicationException {
		List<Integer> arrValidRows = new ArrayList<Integer>();
		File rowModelFolderPath = new File(rowModelPath);
		// This is null when the folder is missing or unreadable; in that case, as with no arff
		// files, nothing is classified and an empty list is returned.
		String[] arffFileList = rowModelFolderPath.list(new CustomFileFilter(false, FileType.ARFF.getExtension()));
		if (arffFileList != null && arffFileList.length > 0) {
			try {
				Classifier randomForest = null;
				Instances data = null;
				// Train and store a model from the arff files when none has been saved yet.
				if (!(new File(rowModelPath + File.separator + MachineLearningTableConstant.RANDOM_FOREST_MODEL).exists())) {
					// The model uses 100 trees, and each split chooses among 6 randomly picked
					// attributes; the casts are needed because the variable is typed as
					// Classifier.
					randomForest = new RandomForest();
					((RandomForest) randomForest).setNumTrees(100);
					((RandomForest) randomForest).setNumFeatures(6);
					Instances dataTemp;
					ArffLoader atf = new ArffLoader();
					for (String arffFile : arffFileList) {
						atf.setFile(new File(rowModelPath + File.separator + arffFile));
						dataTemp = atf.getDataSet();
						// The first file's data set collects all instances, and later files are
						// appended to it, so every file needs the same attribute header.
						if (data == null) {
							data = dataTemp;
						} else {
							for (int i = 0; i < dataTemp.numInstances(); i++) {
								data.add(dataTemp.instance(i));
							}
						}
					}
					// The last attribute is the class, matching the label column that
					// RowFeatureExtractor writes last.
					data.setClassIndex(data.numAttributes() - 1);
					randomForest.buildClassifier(data);
					SerializationHelper.write(rowModelPath + File.separator + MachineLearningTableConstant.RANDOM_FOREST_MODEL,
							randomForest);
				} else {
					randomForest = (Classifier) SerializationHelper.read(rowModelPath + File.separator
							+ MachineLearningTableConstant.RANDOM_FOREST_MODEL);
				}

				File predict = new File(outputDirPath + File.separator + predictFileName);

				RowFeatureExtractor extractor = new RowFeatureExtractor();
				// This writes one data line per carrier, in list order, labelled "?" so that the
				// class is unknown to the loader.
				extractor.extractFeaturesForRows(tableLine, predict, RowTypeEnum.UNKNOWN_ROW);

				ArffLoader atf = new ArffLoader();
				atf.setFile(predict);
				Instances test = atf.getDataSet();
				test.setClassIndex(test.numAttributes() - 1);
				double pred;
				List<String> lst = new ArrayList<String>();
				// Instance i maps to tableLine.get(i) because lines were written one per carrier
				// in order; an empty list gives zero instances and an empty result.
				for (int i = 0; i < test.numInstances(); i++) {
					pred = randomForest.classifyInstance(test.instance(i));

					// pred is an index into the nominal class values; with the header order
					// {Valid_Row, InValid_Row}, 0.0 maps to Valid_Row and 1.0 to InValid_Row.
					if (test.classAttribute().value((int) pred).equals(RowTypeEnum.VALID_ROW.getRowType())) {
						LOGGER.info("Valid Row Data: " + tableLine.get(i).getLineRowData());
						lst.add(tableLine.get(i).getLineRowData());
						arrValidRows.add(i);
					}

				}

				// This is reached only after every row has been classified.
				FileUtils.delete(predict);

			} catch (IOException ioException) {
				// Both catch blocks log the error and rethrow it wrapped, so callers only ever see
				// DCMAApplicationException.
				LOGGER.error(ioException.getMessage(), ioException);
				throw new DCMAApplicationException("Error Occured.", ioException);
			} catch (Exception exception) {

				LOGGER.error(exception.getMessage(), exception);
				throw new DCMAApplicationException("Error Occured.", exception);
			}
		}
		// The indexes are in ascending order.
		return arrValidRows;
	}
}
