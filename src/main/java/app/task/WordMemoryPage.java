/*
 * Runs a word-memory round. start resets the used list, shuffles the whole word pool into
 * pageBuffer and shows the first word. Each nextWord either repeats a random already-shown word or
 * takes the next fresh one from the buffer, refilling it with a new shuffle when empty. isRepeat
 * records which case applied. finish saves index as the score and reports it with the best and
 * average scores.
 */
package app.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.mvp.BasePresenter;
import app.brain.view.TextIndexCallback;
import app.util.BrainGameScores;

public final class WordMemoryPage extends BasePresenter {
    
    // 词语池，用于记忆测试
    public static final String[] WORD_POOL = {
        "苹果", "书本", "小猫", "小狗", "大象", "鱼儿", "女孩", "房子",
        "冰块", "跳跃", "国王", "狮子", "月亮", "夜晚", "海洋", "钢琴",
        "女王", "河流", "太阳", "树木", "雨伞", "小提琴", "水杯", "光线",
        "黄色", "斑马", "蚂蚁", "小鸟", "汽车", "门窗", "鸡蛋", "花朵",
        "玻璃", "帽子", "墨水", "罐子", "风筝", "台灯", "牛奶", "鸟巢",
        "橙子", "钢笔", "被子", "玫瑰", "星星", "桌子", "单位", "花瓶",
        "盒子", "蛋糕", "书桌", "地球", "火焰", "游戏", "手掌", "熨斗",
        "果汁", "钥匙", "叶子", "地图", "鼻子", "猫头鹰", "公园", "安静",
        "下雨", "下雪", "茶水", "叔叔", "声音", "墙壁", "年份", "动物园",
        "手臂", "皮球", "硬币", "鸭子", "眼睛", "脸庞", "山羊", "小山",
        "岛屿", "夹克", "膝盖", "锁头", "老鼠", "网络", "油画", "页面",
        "戒指", "轮船", "牙齿", "货车", "波浪", "区域", "婴儿", "云朵",
        "梦想", "边缘", "农场", "大门", "心脏", "冰雪", "笑话", "亲吻",
        "爱情", "思想", "名字", "开放", "道路", "公路", "种子", "时间",
        "视野", "木头", "院子", "地区", "银行", "城市", "数据", "东方",
        "食物", "黄金", "热量", "想法", "善良", "土地", "菜单", "新闻",
        "过去", "休息", "安全", "团队", "用户", "价值", "西方", "年龄",
        "艺术", "背后", "案例", "日期", "事实", "目标", "小时", "项目",
        "工作", "保持", "列表"
    };
    
    public boolean running = false;
    public int index = 0;
    public final ArrayList<String> usedWords = new ArrayList<>();
    public final ArrayList<String> pageBuffer = new ArrayList<>();
    public String currentWord = "";
    public boolean isRepeat = false;
    public final Random random = new Random();

    @Override
    public void onEnter() {
    }

    /**
     * The running guard makes finish act once per round, so the score is saved only once.
     */
    public void finish() {
        if (!running) {
            return;
        }
        running = false;
        BrainGameScores.saveScore(getContext(), index, "word_memory");
        int bestScore = BrainGameScores.bestScore(getContext(), "word_memory");
        int avgScore = BrainGameScores.averageScore(getContext(), "word_memory");
        if (view != null) {
            ((TextIndexCallback) view).onTextUpdate(index, bestScore, avgScore);
        }
    }

    public void nextPage() {
        pageBuffer.clear();
        // 将整个词池放入并随机打乱
        for (String w : WORD_POOL) pageBuffer.add(w);
        // Every pool word appears once per page, so a fresh word only comes back as fresh after
        // the whole pool has been used.
        Collections.shuffle(pageBuffer, random);
    }

    public void nextWord() {
        if (!running) {
            return;
        }
        // 每轮随机决定是否出现重复词（50%）
        boolean shouldRepeat = !usedWords.isEmpty() && random.nextBoolean();
        if (shouldRepeat) { // 从"用过的词"里随机选一个重复
            // A word can be repeated many times, because usedWords keeps every fresh word and
            // repeats are never removed from it.
            currentWord = usedWords.get(random.nextInt(usedWords.size()));
            isRepeat = true;
        } else {
            if (pageBuffer.isEmpty()) {
                nextPage();   // 新页数据
            }
            currentWord = pageBuffer.remove(0);
            usedWords.add(currentWord);
            isRepeat = false;
        }
        if (view != null) {
            ((TextIndexCallback) view).onTextReady(currentWord);
        }
    }

    public void start() {
        index = 0;
        running = true;
        usedWords.clear();
        nextPage();
        if (view != null) {
            ((TextIndexCallback) view).onTextStart(0);
        }
        nextWord();
    }

    @Override
    public void onExit() {
    }
}
