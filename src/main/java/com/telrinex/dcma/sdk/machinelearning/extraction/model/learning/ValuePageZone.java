/*
 * Splits a page into a 3 by 3 grid of zones numbered row by row, the first constructor argument
 * being the row and the second the column, and measures how far apart two zones are.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.model.learning;

public enum ValuePageZone {

	ZONE_1(0, 0),
	ZONE_2(0, 1),
	ZONE_3(0, 2),
	
	ZONE_4(1, 0),
	ZONE_5(1, 1),
	ZONE_6(1, 2),
	ZONE_7(2, 0),
	ZONE_8(2, 1),
	ZONE_9(2, 2);
	
	private int x0;
	private int y0;
	
	private ValuePageZone(int x0, int y0) {
		this.x0 = x0;
		this.y0 = y0;
	}
	
	public static ValuePageZone getZone(int x0,int y0,long width,long height) {
		ValuePageZone zone = null;
		int matrixDimension = 3;
		
		if(x0 > 0 && y0> 0 && width > 0 && height > 0 && y0 <= height && x0 <= width){
			// Adding 1 keeps edge coordinates in range: height 1500 gives cells of 501, so y0 1500
			// falls in row 2.
			long row = y0 / ((height / matrixDimension) + 1) ;
			long column = x0 / ((width / matrixDimension) + 1) ;
			
			int index = (int) (row * matrixDimension + column);
			zone = ValuePageZone.values()[index];
		}
		return zone;
	}
	
	/**
	 * ZONE_1 to ZONE_9 gives sqrt(8), about 2.83; a null zone gives 100.
	 */
	public float getDistance(ValuePageZone pageZone){
		float distance = 100f;
		if(null != pageZone){
			int x1 = pageZone.x0;
			int y1 = pageZone.y0;
			
			int x0 = this.x0;
			int y0 = this.y0;
			
			int xDiff = x1 - x0;
			int yDiff = y1 - y0;
			distance = (float) Math.sqrt((float)(xDiff * xDiff) + (yDiff * yDiff));
		}
		return distance;
	}
}
