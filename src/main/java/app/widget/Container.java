/*
 * Arranges its children in one column or one row, depending on whether layoutFlags holds a
 * vertical or a horizontal anchor bit. measure() asks each child to measure itself, then adds up
 * the sizes along the layout axis and takes the largest size across it. paintContent() lays the
 * children out using those cached sizes, so measure() must run before rendering. Space beyond the
 * minimum is shared out in proportion to each child's stretch, which is its max minus its min.
 * REVERSE walks the children from last to first, and key events go to every child.
 */
package app.widget;

import javax.microedition.lcdui.Graphics;

/**
 * 由多个子组件构成的容器
 */
public class Container extends Widget {

		/** 用于配置容器内组件索引为逆序 */
		public static final int REVERSE = 0x80000000;

		/** 布局方式,取值为 Graphics 的锚点常量,可与 REVERSE 组合 */
		public int layoutFlags;

		/** 子组件列表 */
		public Widget[] children;

		/** 子组件数量 */
		public int count;

		/** 容器内子组件的相互间隔,以像素为单位 */
		public int spacing;

		/** 容器内组件间分隔条的填充颜色 */
		public int separator;

		/**
		 * 内部保存子组件尺寸
		 */
		protected int childMinWidth, childMinHeight;
		/**
		 * Scratch copy of one child's four sizes, written by measureChild and read straight after
		 * each call in paintContent and measure.
		 */
		protected int childMaxWidth, childMaxHeight;

		/**
		 * 创建容器
		 */
		public Container(int layoutFlags, int background, int spacing,
				int separator, int childCount, Widget[] children) {
				super(background);
				this.layoutFlags = layoutFlags;
				this.spacing = spacing;
				this.separator = separator;
				setChildren(childCount, children);
		}

		/**
		 * 释放容器和子组件内存资源
		 */
		public void release() {
				releaseChildren();
				count = 0;
		}

		/**
		 * 渲染方法主要用于委托子组件使用指定大小绘制自己并且控制子组件间的布局
		 */
		protected void paintContent(Graphics g, int w, int h) {
				if (count <= 0) {
						return;
				}
				// The drawn area is never smaller than the measured minimum, and the enlarged size
				// is written back over what render() stored in width and height. A container that
				// is too big for its slot therefore overflows instead of squeezing its children.
				w = this.width = Math.max(w, minWidth);
				h = this.height = Math.max(h, minHeight);
				// 绘制容器背景
				GraphicsUtil.fillColorRect(background, g, 0, 0, w, h);
				// 按照布局要求委托给子组件进行渲染
				int narrowSize, expandSize, context;
				// Vertical bits are tested first, so a flag with both vertical and horizontal
				// anchors uses column layout. A flag with neither draws only the background.
				if ((layoutFlags & (Graphics.VCENTER | Graphics.BOTTOM | Graphics.TOP)) != 0) {
						// 高度布局流程
						narrowSize = maxHeight - minHeight;
						expandSize = Math.min(h, maxHeight) - minHeight;
						context = 0;
						// Children never grow past their maximum, so extra height only shifts the
						// start. Shift binds looser than minus, so for h 100 and maxHeight 70
						// VCENTER starts at 15 and BOTTOM at 30. TOP starts at 0.
						if (h > maxHeight) {
								if ((layoutFlags & Graphics.BOTTOM) != 0) {
										context = h - maxHeight;
								} else if ((layoutFlags & Graphics.VCENTER) != 0) {
										context = h - maxHeight >> 1;
								}
						}
						for (int i = 0, decl, actual; i < count; ++i) {
								if (i != 0) {
										// 绘制组件分隔条
										GraphicsUtil.fillColorRect(separator, g,
												0, context, w, spacing);
										context += spacing;
								}
								// With REVERSE, i = 0 paints children[count - 1], so the last
								// child sits at the top.
								decl = (layoutFlags & Container.REVERSE) == 0 ? i
										: (count - 1 - i);
								// 读取子组件尺寸
								measureChild(decl, false);
								// 根据比例得到子组件分配高度
								actual = narrowSize > 0 ? (expandSize * (childMaxHeight - childMinHeight))
										/ narrowSize
										: 0;
								// The counters shrink after each child, so later children split
								// only what is left, and the last child gets the exact remainder
								// with no rounding loss. Example: spacing 0, child A min 10 max
								// 30, child B min 20 max 40, h 50. narrowSize is 40 and expandSize
								// is 20. A gets 20*20/40 = 10 extra, so 20 in all. That leaves
								// narrowSize 20 and expandSize 10, so B gets 10*20/20 = 10 extra,
								// 30 in all. When every stretch is zero, each child gets its
								// minimum.
								narrowSize -= (childMaxHeight - childMinHeight);
								expandSize -= actual;
								actual += childMinHeight;
								g.translate(0, context);
								// 渲染子组件
								paintChild(decl, g, w, actual);
								g.translate(0, -context);
								// 递增渲染纵坐标
								context += actual;
						}
				} else if ((layoutFlags & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT)) != 0) {
						// 宽度布局流程
						narrowSize = maxWidth - minWidth;
						// Same sharing as the vertical branch, applied to x, widths and the
						// RIGHT/HCENTER anchors.
						expandSize = Math.min(w, maxWidth) - minWidth;
						context = 0;
						if (w > maxWidth) {
								if ((layoutFlags & Graphics.RIGHT) != 0) {
										context = w - maxWidth;
								} else if ((layoutFlags & Graphics.HCENTER) != 0) {
										context = w - maxWidth >> 1;
								}
						}
						for (int i = 0, decl, actual; i < count; ++i) {
								if (i != 0) {
										// 绘制组件分隔条
										GraphicsUtil.fillColorRect(separator, g,
												context, 0, spacing, h);
										context += spacing;
								}
								decl = (layoutFlags & Container.REVERSE) == 0 ? i
										: (count - 1 - i);
								measureChild(decl, false);
								actual = narrowSize > 0 ? (expandSize * (childMaxWidth - childMinWidth))
										/ narrowSize
										: 0;
								narrowSize -= (childMaxWidth - childMinWidth);
								expandSize -= actual;
								actual += childMinWidth;
								g.translate(context, 0);
								paintChild(decl, g, actual, h);
								g.translate(-context, 0);
								context += actual;
						}
				}
		}

		/**
		 * 渲染指定位置的子组件
		 * @param index 组件在数组中的下标
		 * @param g
		 * @param w
		 * @param h
		 */
		protected void paintChild(int index, Graphics g, int w, int h) {
				children[index].render(g, w, h);
		}

		/**
		 * 测量子组件
		 * @param index 组件在数组中的下标
		 * @param reload 是否重新计算组件尺寸
		 */
		protected void measureChild(int index, boolean reload) {
				if (reload) {
						children[index].measure();
				}
				childMinWidth = children[index].minWidth;
				childMinHeight = children[index].minHeight;
				childMaxWidth = children[index].maxWidth;
				childMaxHeight = children[index].maxHeight;
		}

		/**
		 * 释放全部子组件的内存
		 */
		protected void releaseChildren() {
				// Each child is released and its slot cleared before the array itself is dropped.
				// release() then sets count to 0, so a later paint draws nothing.
				for (int i = count - 1; i >= 0; --i) {
						children[i].release();
						children[i] = null;
				}
				children = null;
		}

		/**
		 * 计算容器的尺寸范围
		 */
		public void measure() {
				maxHeight = maxWidth = 0;
				minHeight = minWidth = 0;
				if (count <= 0) {
						return;
				}
				// Passing reload true makes each child recompute its own sizes first, so nested
				// containers measure bottom-up.
				for (int i = count - 1; i >= 0; --i) {
						if ((layoutFlags & (Graphics.VCENTER | Graphics.BOTTOM | Graphics.TOP)) != 0) {
								measureChild(i, true);
								minWidth = Math.max(childMinWidth, minWidth);
								minHeight += childMinHeight + spacing;
								maxWidth = Math.max(childMaxWidth, maxWidth);
								maxHeight += childMaxHeight + spacing;
						} else if ((layoutFlags & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT)) != 0) {
								measureChild(i, true);
								minWidth += childMinWidth + spacing;
								minHeight = Math.max(childMinHeight, minHeight);
								maxWidth += childMaxWidth + spacing;
								maxHeight = Math.max(childMaxHeight, maxHeight);
						}
				}
				if ((layoutFlags & (Graphics.VCENTER | Graphics.BOTTOM | Graphics.TOP)) != 0) {
						// The loop adds spacing once per child, but n children only have n - 1
						// gaps, so one spacing is taken back. Example: three children 10 high with
						// spacing 2 give 36 - 2 = 34.
						minHeight -= spacing;
						maxHeight -= spacing;
				} else if ((layoutFlags & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT)) != 0) {
						minWidth -= spacing;
						maxWidth -= spacing;
				}
		}

		/**
		 * 重设容器子组件列表
		 */
		public int setChildren(int childCount, Widget[] children) {
				// count is capped at the array length. A negative childCount means use the whole
				// array, and a null array gives 0.
				this.children = children;
				if (this.children != null) {
						if (childCount >= 0) {
								childCount = Math.min(this.children.length,
										childCount);
						} else {
								childCount = Math.min(this.children.length,
										Integer.MAX_VALUE);
						}
				} else {
						if (childCount >= 0) {
								childCount = Math.min(0, childCount);
						} else {
								childCount = Math.min(0, Integer.MAX_VALUE);
						}
				}
				count = childCount;
				return childCount;
		}

		/**
		 * 将按键消息分发给全部的子组件
		 */
		public boolean handleKey(GameMidlet game) {
				boolean result = false;
				for (int i = 0; i < count; ++i) {
						// The call is placed before the || so every child sees the key even after
						// an earlier child has returned true.
						result = children[i].handleKey(game) || result;
				}
				return result;
		}
}
