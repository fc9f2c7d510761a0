package com.telrinex.dcma.text_analyzer.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class will have a collection to hold all the combined blocks of Lines.
 * <p>
 * It holds these blocks in a map where the key will be the total number of lines till that point.</br>
 * Value for the key will be list of all blocks corresponding to that total number of lines.
 * </p>.
 *
 */
public class BlockCollection implements Serializable {

	/**
	 * SerialVersionUID for the serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Map to hold the blocks in a map, with key as the number of lines (including mandatory line) in the list of blocks.
	 */
	private final Map<Integer, List<Block>> blockMap = new HashMap<>();
	
	/** The vertical distance tolerance. */
	private float verticalDistanceTolerance;
	
	/** The remove unwanted blocks. */
	private boolean removeUnwantedBlocks;

	/**
	 * Constructor.
	 * 
	 * @param removeUnwantedBlocks the remove unwanted blocks
	 * @param verticalDistanceTolerance the vertical distance tolerance
	 */
	public BlockCollection(float verticalDistanceTolerance, boolean removeUnwantedBlocks) {
		this.verticalDistanceTolerance = verticalDistanceTolerance;
		this.removeUnwantedBlocks = removeUnwantedBlocks;
	}

	/**
	 * This method adds a BlockSet to the BlockCollection. It generates all the possible individual blocks and inserts in named map.
	 * 
	 * @param blockSet {@link BlockSet}
	 */
	public void add(BlockSet blockSet) {
		if (null != blockSet) {
			if (removeUnwantedBlocks) {
				// Both branches sort lines top to bottom, which the slicing below depends on.
				blockSet.sortAndClean(verticalDistanceTolerance);
			} else {
				blockSet.sort();
			}
			// Looked up after sorting because sorting and cleaning move lines. If it returns -1,
			// nothing is added.
			int mandatoryLinesIndex = blockSet.indexOfMandatoryLine();
			Line[] allLines = blockSet.getLines();
			if (mandatoryLinesIndex != -1) {
				final int totalRecords = allLines.length;
				// Builds every contiguous run of lines that contains the mandatory line. With the
				// mandatory line at index 1 of 4 lines, that gives 2 × 3 = 6 blocks.
				for (int sliceStart = 0; sliceStart <= mandatoryLinesIndex; sliceStart++) {
					for (int sliceEnd = mandatoryLinesIndex; sliceEnd < totalRecords; sliceEnd++) {
						Block block = new Block();
						for (int j = sliceStart; j <= sliceEnd; j++) {
							block.add(allLines[j]);
						}
						// Blocks are keyed by their line count.
						int lines = block.getLines();
						List<Block> blockList = blockMap.get(lines);
						if (null == blockList) {
							blockList = new ArrayList<Block>();
							blockMap.put(lines, blockList);
						}
						// Duplicates are found with Block.equals: same lines in the same order.
						if (!blockList.contains(block)) {
							blockList.add(block);
						}
					}
				}
			}
		}
	}

	/**
	 * Retrieves all the Blocks from the map, where each selection of lines in the BlockSet are added to a separate block.
	 * 
	 * @return List<{@link Block}>
	 */
	public List<Block> getAllBlocks() {
		// Follows HashMap iteration, so the order by line count is not guaranteed.
		List<Block> listOfBlocks = new ArrayList<Block>();
		Collection<List<Block>> values = blockMap.values();
		for (List<Block> blockList : values) {
			listOfBlocks.addAll(blockList);
		}
		return listOfBlocks;
	}

}
