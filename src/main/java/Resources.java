/**
 * The game's images and texts. Every line fits the 128-pixel game area.
 */
interface Resources {

	/** Cover slideshow, shown from the last entry to the first, each on its background colour. */
	String[] COVER_IMAGES = { "/img/cover0.png", "/img/cover1.png" };
	int[] COVER_BACKGROUNDS = { 0xFFFFFF, 0x000000 };

	/** Main menu: start, high scores, help, about. */
	String[] MAIN_MENU_ITEMS = { "开始游戏", "排行榜", "游戏帮助", "关于" };

	/** Game menu: resume, help, about, quit to the title. */
	String[] GAME_MENU_ITEMS = { "继续游戏", "游戏帮助", "关于", "退出游戏" };

	/** A page is its lines. */
	String[][] HELP_PAGES = {
			{ "按键", "左右键:移动光标", "上键:选牌", "下键:取消选牌", "确认键:出牌" },
			{ "左软键:菜单/确认", "右软键:返回", "不选牌确认:放弃" },
			{ "叫分最高者当地主", "地主拿三张底牌", "先出完牌的一方胜" },
			{ "牌型:单张 对子", "三张 炸弹 火箭", "顺子 连对 飞机", "三带 四带二" },
			{ "地主胜:得两倍叫分", "农民各失一倍叫分", "地主败时反之", "得分为0游戏结束" } };

	String[][] ABOUT_PAGES = {
			{ "斗地主", "版本 1.0" },
			{ "三人扑克游戏", "一人对两台电脑" } };

	String[] LOADING_TEXT = { "载入中..." };
	String[] DEAL_TITLE = { "发牌" };
	String[] CALL_TITLE = { "叫分" };
	String[] WIN_TITLE = { "你赢了!" };
	String[] LOSE_TITLE = { "你输了!" };
	String[] TOP_TITLE = { "排行榜" };

	/** Results rows: the player, seat one, seat two. */
	String[] RESULT_ROW_LABELS = { "玩家", "电脑一", "电脑二" };

	/** Names of the default high-score rows. */
	String[] DEFAULT_NAMES = { "玩家", "张三", "李四" };
}
