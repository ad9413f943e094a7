/*
 * Loads a tile map from a binary resource in a fixed order. The order is a version int, cell size,
 * grid size, origin, one tile index per cell row by row, and then polygon areas. Every read value
 * is checked and rejected with a RuntimeException. Tiles are drawn from one sheet image, clipped
 * to the current clip rectangle, at the scroll position in offsetX/offsetY. The areas support a
 * point-in-polygon test. The scroll methods move the offset, either toward a target with
 * clampOffset or by keeping a point inside a window with trackBy. setSlideBounds stores the
 * defaults that followTarget and slideBy pass to these methods.
 */
package app.widget;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 瓦片地图数据,包含多边形区域信息
 */
public final class TileMap {

		/** 最大数组大小 */
		public static final int MAX_SIZE = 32767;

		/** plat 文件格式版本 */
		public static final int FORMAT_VERSION = 1;

		/** 元素图片资源 */
		protected Image image;

		/** 图片路径 */
		protected String imagePath;

		/** 地图单元行列数 */
		public final int cols, rows;

		/** 地图单元矩阵 */
		protected short[][] cells;

		/** 元素大小 */
		public final int cellW, cellH;

		/** 元素资源行列数 */
		public final int imageCols, imageRows;

		/** 图片资源中元素的总数 */
		public final int elementCount;

		/** 单元的总个数 */
		public final int cellCount;

		/** 地图像素大小 */
		public final int pixelWidth, pixelHeight;

		/** 区域数量 */
		public final int areaCount;

		/** 各区域顶点横坐标 */
		protected short[][] areaXs;

		/** 各区域顶点纵坐标 */
		protected short[][] areaYs;

		/** 区域各节点横坐标的最小值 */
		protected short[] areaMinX;

		/** 区域各节点纵坐标的最小值 */
		protected short[] areaMinY;

		/** 区域各节点横坐标的最大值 */
		protected short[] areaMaxX;

		/** 区域各节点纵坐标的最大值 */
		protected short[] areaMaxY;

		/** 地图原点坐标 */
		public final int originX, originY;

		/**
		 * 卷动边界、卷动增量、跟随目标以及允许的偏移范围
		 */
		protected int boundMinX, boundMaxX, boundMinY, boundMaxY;
		protected int jumpX, jumpY;
		protected int targetX, targetY;
		protected int trackMinX, trackMinY, trackMaxX, trackMaxY;

		/**
		 * 地图横纵偏移值
		 */
		public int offsetX, offsetY;

		/**
		 * 创建新地图实例
		 * @param path 地图信息文件路径
		 * @param imagePath 图片资源路径
		 */
		public TileMap(String path, String imagePath) throws Exception {
				DataInputStream dis = new DataInputStream(getClass()
						.getResourceAsStream(path));
				try {
				// The try/finally closes the stream whether loading succeeds or throws partway.
				if (dis.readInt() != FORMAT_VERSION) {
						throw new RuntimeException("plat version is not "
								+ FORMAT_VERSION);
				}
				cellW = dis.readShort();
				cellH = dis.readShort();
				if (cellW <= 0 || cellH <= 0) {
						throw new RuntimeException("invalid cellW/Hp");
				}
				cols = dis.readShort();
				rows = dis.readShort();
				cellCount = cols * rows;
				pixelWidth = cols * cellW;
				pixelHeight = rows * cellH;
				// MAX_SIZE equals Short.MAX_VALUE, so pixel coordinates fit the short arrays used
				// for areas. The products are computed first and checked here before anything is
				// allocated.
				if (cols <= 0 || rows <= 0 || cellCount > MAX_SIZE
						|| pixelWidth > MAX_SIZE || pixelHeight > MAX_SIZE) {
						throw new RuntimeException("invalid platW/Hc");
				}
				originX = dis.readShort();
				originY = dis.readShort();
				// ORing the two values gives a negative result if either one is negative. The
				// origin must lie strictly inside the map.
				if ((originX | originY) < 0 || originX >= pixelWidth
						|| originY >= pixelHeight) {
						throw new RuntimeException("invalid originX/Yp");
				}
				this.imagePath = imagePath;
				// The image is needed during construction because the sheet's column and row
				// counts come from its size.
				loadImage();
				imageCols = image.getWidth() / cellW;
				imageRows = image.getHeight() / cellH;
				elementCount = imageCols * imageRows;
				if (imageCols <= 0 || imageRows <= 0 || imageCols > MAX_SIZE
						|| imageRows > MAX_SIZE || elementCount > MAX_SIZE
						|| imageCols * cellW > MAX_SIZE
						|| imageRows * cellH > MAX_SIZE) {
						throw new RuntimeException("invalid elemW/Hc");
				}
				// Storage is column-major (cells[col][row]), while the file lists cells row by
				// row. Every index must name a tile that exists in the sheet.
				cells = new short[cols][rows];
				for (int i = 0; i < rows; ++i) {
						for (int j = 0; j < cols; ++j) {
								cells[j][i] = dis.readShort();
								if (cells[j][i] < 0
										|| cells[j][i] >= elementCount) {
										throw new RuntimeException(
												"invalid element cell index");
								}
						}
				}
				areaCount = dis.readShort();
				if (areaCount < 0) {
						throw new RuntimeException("invalid areaN");
				}
				// With no areas the arrays stay null, and the loops over areaCount never touch
				// them.
				if (areaCount > 0) {
						areaXs = new short[areaCount][];
						areaYs = new short[areaCount][];
						areaMinX = new short[areaCount];
						areaMinY = new short[areaCount];
						areaMaxX = new short[areaCount];
						areaMaxY = new short[areaCount];
				}
				for (int i = 0; i < areaCount; ++i) {
						short pointN = dis.readShort();
						if (pointN < 3) {
								throw new RuntimeException(
										"invalid pointN of area " + i);
						}
						areaXs[i] = new short[pointN];
						areaYs[i] = new short[pointN];
						// The minima start at Short.MAX_VALUE and the maxima at Short.MIN_VALUE,
						// so the first vertex sets both bounds.
						areaMaxY[i] = areaMaxX[i] = areaMinY[i] = areaMinX[i] = Short.MAX_VALUE;
						areaMaxY[i] = areaMaxX[i] = Short.MIN_VALUE;
						for (int j = 0; j < pointN; ++j) {
								short pointX = dis.readShort();
								short pointY = dis.readShort();
								// Vertices may lie exactly on the right or bottom map edge, unlike
								// the origin.
								if ((pointX | pointY) < 0
										|| pointX > pixelWidth
										|| pointY > pixelHeight) {
										throw new RuntimeException(
												"invalid pointX/Yp of area " + i);
								}
								areaXs[i][j] = pointX;
								areaYs[i][j] = pointY;
								areaMinX[i] = (short) Math.min(areaMinX[i],
										pointX);
								areaMinY[i] = (short) Math.min(areaMinY[i],
										pointY);
								areaMaxX[i] = (short) Math.max(areaMaxX[i],
										pointX);
								areaMaxY[i] = (short) Math.max(areaMaxY[i],
										pointY);
						}
				}
				} finally {
						dis.close();
				}
		}

		/**
		 * 图片未加载时加载图片
		 */
		public final void loadImage() throws Exception {
				// Loads only when no image is held, so calling this after clearImage() reloads the
				// sheet and repeated calls cost nothing.
				if (image == null) {
						image = Image.createImage(imagePath);
				}
		}

		/**
		 * 释放地图资源
		 */
		public final void unload() {
				clearImage();
				// After this, cellAt and isInsideArea read arrays that are now null, so they must
				// not be called. drawAt finds no image and only fills the clip.
				for (int i = 0; i < cols; ++i) {
						cells[i] = null;
				}
				cells = null;
				for (int i = 0; i < areaCount; ++i) {
						areaXs[i] = areaYs[i] = null;
				}
				areaYs = areaXs = null;
				areaMaxY = areaMinX = areaMaxX = areaMinY = null;
				System.gc();
		}

		/**
		 * 在指定位置绘制地图单元
		 * @param g
		 * @param x
		 * @param y
		 */
		public final void drawAt(Graphics g, int x, int y) {
				int clipX = g.getClipX();
				int clipY = g.getClipY();
				int clipW = g.getClipWidth();
				int clipH = g.getClipHeight();
				// Without an image, the whole clip is filled with colour 0 instead of tiles.
				if (image == null) {
						GraphicsUtil.fillColorRect(0, g, clipX, clipY, clipW,
								clipH);
						return;
				}
				int clipMaxX = clipX + clipW;
				int clipMaxY = clipY + clipH;
				if (x + pixelWidth <= clipX || y + pixelHeight <= clipY
						|| x >= clipMaxX || y >= clipMaxY) {
						return;
				}
				int startRow = 0, startCol = 0;
				// Whole columns and rows left of or above the clip are skipped. Example: x -50,
				// clipX 0, cellW 16 gives startCol 3, and drawing starts at x -2. Each loop stops
				// at the grid edge or at the far edge of the clip.
				if (x < clipX) {
						startCol = (clipX - x) / cellW;
				}
				if (y < clipY) {
						startRow = (clipY - y) / cellH;
				}
				x += startCol * cellW;
				y += startRow * cellH;
				for (int row = startRow, curY = y; row < rows && curY < clipMaxY; ++row, curY += cellH) {
						for (int col = startCol, curX = x; col < cols && curX < clipMaxX; ++col, curX += cellW) {
								// The sheet is read row-major. With imageCols 8, tile 19 is sheet
								// column 3, row 2.
								GraphicsUtil.drawImageAligned(image,
										cells[col][row] % imageCols,
										cells[col][row] / imageCols, cellW,
										cellH, g, curX, curY, Graphics.TOP
												| Graphics.LEFT);
						}
				}
		}

		/**
		 * 绘制在偏移值的位置
		 * @param g
		 */
		public final void draw(Graphics g) {
				// The offset is the screen position of the map's top-left corner.
				drawAt(g, offsetX, offsetY);
		}

		/**
		 * 返回指定横纵坐标点的单元
		 * @param col
		 * @param row
		 * @return 单元索引
		 */
		public short cellAt(int col, int row) {
				return cells[col][row];
		}

		/**
		 * 判定位置点是否在多边形边界内部
		 * @param x
		 * @param y
		 * @param area
		 * @return 是真,点在边界内部
		 */
		public final boolean isInsideArea(int x, int y, int area) {
				// The cheap bounding-box test runs before the edge walk. area must be in
				// 0..areaCount-1.
				if (x < areaMinX[area] || y < areaMinY[area]
						|| x > areaMaxX[area] || y > areaMaxY[area]) {
						return false;
				}
				boolean result = false;
				// The walk starts with the edge from vertex 0 to vertex n-1, then steps back to
				// the edge from vertex 1 to vertex 0, so all n edges are visited. Each edge that a
				// rightward ray from the point crosses flips the result, so an odd count means
				// inside.
				for (int i = areaXs[area].length - 1, x0 = areaXs[area][0], y0 = areaYs[area][0], x1, y1; i >= 0; x0 = x1, y0 = y1) {
						x1 = areaXs[area][i];
						y1 = areaYs[area][i];
						--i;
						// 从该点向右的射线与边相交时翻转结果
						if (y1 < y0) {
								// The y range includes the lower end and excludes the upper end,
								// so a ray through a shared vertex counts it once. Horizontal
								// edges are skipped. When the point is left of both endpoints, the
								// crossing is surely to its right; otherwise the cross product
								// decides, with its sign reversed per edge direction.
								if (y >= y1 && y < y0 && (x < x1 || x < x0)) {
										if ((x < x1 && x < x0)
												|| ((x - x1) * (y0 - y1) < (y - y1)
														* (x0 - x1))) {
												result = !result;
										}
								}
						} else if (y1 > y0) {
								if (y >= y0 && y < y1 && (x < x1 || x < x0)) {
										if ((x < x1 && x < x0)
												|| ((x - x1) * (y0 - y1) > (y - y1)
														* (x0 - x1))) {
												result = !result;
										}
								}
						}
				}
				return result;
		}

		/**
		 * 删除图片内容
		 */
		public final void clearImage() {
				image = null;
		}

		// ------------- 地图中卷动管理方法 -----------------

		/**
		 * 设置卷动边界
		 * @param xmin
		 * @param ymin
		 * @param xmax
		 * @param ymax
		 * @param jmpx
		 * @param jmpy
		 * @param tx
		 * @param ty
		 * @param track_xmin
		 * @param track_ymin
		 * @param track_xmax
		 * @param track_ymax
		 */
		public final void setSlideBounds(int xmin, int ymin, int xmax, int ymax,
				int jmpx, int jmpy, int tx, int ty, int track_xmin,
				int track_ymin, int track_xmax, int track_ymax) {
				if (xmin > xmax || ymin > ymax) {
						throw new IllegalArgumentException(
								"invalid slide bound");
				}
				boundMinX = xmin;
				boundMinY = ymin;
				boundMaxX = xmax;
				boundMaxY = ymax;
				jumpX = jmpx;
				jumpY = jmpy;
				targetX = tx;
				targetY = ty;
				trackMinX = track_xmin;
				trackMinY = track_ymin;
				trackMaxX = track_xmax;
				trackMaxY = track_ymax;
		}

		/**
		 * 将偏移设置为目标位置减去屏幕坐标,并限制在给定范围内
		 * @param screenX
		 * @param screenY
		 * @param targetX
		 * @param targetY
		 * @param boundMinX
		 * @param boundMinY
		 * @param boundMaxX
		 * @param boundMaxY
		 * @return 偏移值是否改变
		 */
		public final boolean clampOffset(int screenX, int screenY, int targetX,
				int targetY, int boundMinX, int boundMinY, int boundMaxX,
				int boundMaxY) {
				// The new offset is target minus screen position, clamped. Example: target 200,
				// screen 80 and bounds 0..100 give 100. Because max is applied last, a reversed
				// range resolves to boundMax.
				int newOffsetX = Math.min(Math.max(targetX - screenX, boundMinX),
						boundMaxX);
				int newOffsetY = Math.min(Math.max(targetY - screenY, boundMinY),
						boundMaxY);
				if (newOffsetX == offsetX && newOffsetY == offsetY) {
						return false;
				}
				offsetX = newOffsetX;
				offsetY = newOffsetY;
				return true;
		}

		/**
		 * 按设定的目标位置调整偏移
		 */
		public final boolean followTarget(int screenX, int screenY) {
				// Uses the stored target and track range, not the slide bounds.
				return clampOffset(screenX, screenY, targetX, targetY, trackMinX,
						trackMinY, trackMaxX, trackMaxY);
		}

		/**
		 * 追踪坐标更新
		 * @param testX
		 * @param testY
		 * @param boundMinX
		 * @param boundMinY
		 * @param boundMaxX
		 * @param boundMaxY
		 * @param deltaX
		 * @param deltaY
		 * @param trackMinX
		 * @param trackMinY
		 * @param trackMaxX
		 * @param trackMaxY
		 * @return 偏移值是否改变
		 */
		public final boolean trackBy(int testX, int testY, int boundMinX,
				int boundMinY, int boundMaxX, int boundMaxY, int deltaX,
				int deltaY, int trackMinX, int trackMinY, int trackMaxX,
				int trackMaxY) {
				if (boundMinX > boundMaxX || boundMinY > boundMaxY) {
						throw new IllegalArgumentException(
								"invalid tracking bound");
				}
				// Screen position of the test point under the current offset. The parameters
				// shadow the fields with the same names.
				int screenX = testX + offsetX;
				int screenY = testY + offsetY;
				int newOffsetX = offsetX;
				int newOffsetY = offsetY;
				// A point left of the window raises the offset by deltaX when that is positive,
				// otherwise by exactly the shortfall, never past trackMaxX. The right side lowers
				// it down to trackMinX. Example: offset 0, testX -5, boundMinX 10: deltaX 0 gives
				// offset 15, putting the point at 10, while deltaX 8 steps it to 8.
				if (screenX < boundMinX) {
						newOffsetX = Math.min(offsetX
								+ (deltaX > 0 ? deltaX : boundMinX - screenX),
								trackMaxX);
				} else if (screenX > boundMaxX) {
						newOffsetX = Math.max(offsetX
								- (deltaX > 0 ? deltaX : screenX - boundMaxX),
								trackMinX);
				}
				if (screenY < boundMinY) {
						newOffsetY = Math.min(offsetY
								+ (deltaY > 0 ? deltaY : boundMinY - screenY),
								trackMaxY);
				} else if (screenY > boundMaxY) {
						newOffsetY = Math.max(offsetY
								- (deltaY > 0 ? deltaY : screenY - boundMaxY),
								trackMinY);
				}
				if (newOffsetX != offsetX || newOffsetY != offsetY) {
						offsetX = newOffsetX;
						offsetY = newOffsetY;
						return true;
				}
				return false;
		}

		/**
		 * 偏移卷动窗口
		 */
		public final boolean slideBy(int testX, int testY) {
				// Applies the window, step and range stored by setSlideBounds.
				return trackBy(testX, testY, boundMinX, boundMinY, boundMaxX,
						boundMaxY, jumpX, jumpY, trackMinX, trackMinY,
						trackMaxX, trackMaxY);
		}
}
