/*
 * Holds the game's constant lookup tables as package-private static arrays with no methods, so
 * code in package norsatia reads them directly by index. Many tables run in parallel: itemNames,
 * itemPrices, itemUseMessages and itemEffectTexts each have 30 entries with an empty or zero
 * placeholder at index 0, so real items use indexes 1 to 29. The per-character arrays have four
 * rows in the order of characterNames. Two-line texts are stored as string pairs, with an empty
 * second string where the text fits on one line. The final modifier fixes only each array
 * reference, so a write to any element is seen by every reader.
 */
package norsatia;

/**
 * Declared final, so it cannot be subclassed. With no constructor declared, Java supplies an
 * implicit public one, but an instance would carry no state of its own because every field is
 * static. The equipment tables equipmentNames, equipmentIndexMap and equipmentEffectTexts all have
 * 20 entries, and equipmentIndexMap holds each value from 0 to 19 exactly once. Likewise
 * permutation holds each value from 0 to 8 exactly once. So any of these used as an index into a
 * same-length table stays in bounds.
 */
public final class GameData {
   // Static game data tables: character data, item and equipment texts,
   // names and event descriptions

   // Index permutation table
   static final int[] permutation = {3, 2, 7, 4, 0, 5, 8, 1, 6};
   
   // Character names: 阮龙, 晓晓, 秦枫, 菲花
   static final String[] characterNames = {"阮龙", "晓晓", "秦枫", "菲花"};
   
   // One value per character
   static final int[] characterSkillCounts = {6, 9, 10, 9};
   
   // Value pairs per character
   static final int[][] characterSkillCodes = {
      {11, 11},  // 阮龙
      {11, 10},  // 晓晓
      {12, 10},  // 秦枫
      {11, 10}   // 菲花
   };
   
   // Value pairs per character
   static final int[][] characterAttributes = {
      {4, 10},  // 阮龙
      {9, 9},   // 晓晓
      {9, 11},  // 秦枫
      {9, 9}    // 菲花
   };
   
   // Value pairs per character
   static final int[][] characterStatBonuses = {
      {10, 9},   // 阮龙
      {11, 9},   // 晓晓
      {10, 10},  // 秦枫
      {11, 9}    // 菲花
   };
   
   // Player types: 玩家, 电脑, 隐居
   static final String[] playerTypes = {"玩家", "电脑", "隐居"};
   
   /**
    * Four ascending costs, so valid indexes are 0 to 3. houseTypeNames has five entries, so an
    * index running up to 4 over that table would make houseBuildCosts[4] throw
    * ArrayIndexOutOfBoundsException. The steps between entries are uneven: 500, then 1000 (plus
    * 500), then 3000 (plus 2000), then 6000 (plus 3000).
    */
   static final int[] houseBuildCosts = {500, 1000, 3000, 6000};
   
   /**
    * Each entry doubles the one before: 500, then 1000, then 2000, then 4000. From index 2 on,
    * these are below the matching houseBuildCosts entries. For example, index 2 gives 2000 here
    * against 3000 there, and index 3 gives 4000 against 6000. Indexes 0 and 1 are equal in both
    * tables.
    */
   static final int[] houseLevelPrices = {500, 1000, 2000, 4000};
   
   /**
    * Four ascending fees, sharing index range 0 to 3 with the two house tables above. Unlike
    * houseLevelPrices, these do not double: the gaps are 50, 100 and 250. So the fee at index 3
    * (500) is five times the fee at index 0 (100), while the house price at index 3 is eight times
    * its first entry.
    */
   static final int[] visitFees = {100, 150, 250, 500};
   
   // Jianghu titles: 江湖虾米, 跑龙套的, 明星子弟, 风云人物, 武林至尊
   static final String[] jianghuTitles = {
      "江湖虾米", "跑龙套的", "明星子弟", "风云人物", "武林至尊"
   };
   
   /**
    * Each entry is exactly one twentieth of the houseLevelPrices entry at the same index. For
    * example, 500 / 20 = 25 and 4000 / 20 = 200. So the table also doubles at every step. If
    * houseLevelPrices is changed, this table will no longer keep that ratio unless it is updated
    * to match.
    */
   static final int[] deposits = {25, 50, 100, 200};
   
   /**
    * Five ascending values, the same count as jianghuTitles, so any index from 0 to 4 is valid in
    * both. The gaps are 2500, 2500, 2000 and 3000. The array is in increasing order, so a scan
    * from index 0 for the first entry at or above a given amount always finds the lowest matching
    * one.
    */
   static final int[] goldThresholds = {5000, 7500, 10000, 12000, 15000};
   
   // Action names
   // 0=空,1=练功,2=入门,3=休息,4=交易,5=回合结束,6=战斗,7=取钱,
   // 8=帮派大会,9=占有,10=指导门徒,11=修建房屋,12=内力修行,13=身法修行,
   // 14=住宿,15=升级房屋,16=拜访,17=运镖,18=拜见,19=习武,20=喝酒,
   // 21=收买,22=升级总坛
   static final String[] actionNames = {
      "", "练功", "入门", "休息", "交易", "回合结束",
      "战斗", "取钱", "帮派大会", "占有", "指导门徒", "修建房屋",
      "内力修行", "身法修行", "住宿", "升级房屋", "拜访", "运镖",
      "拜见", "习武", "喝酒", "收买", "升级总坛"
   };
   
   // Item names; index 0 is empty
   static final String[] itemNames = {
      "",       // 0
      "土地像", // 1
      "还魂丹", // 2
      "捆仙绳", // 3
      "任意鞋", // 4
      "金元宝", // 5
      "空空箱", // 6
      "龟步丸", // 7
      "反弹镜", // 8
      "免战牌", // 9
      "金创药",  // 10
      "财神牌", // 11
      "虚弱符",  // 12
      "冬瓜雷", // 13
      "不幸符", // 14
      "好运符", // 15
      "替身符", // 16
      "淬毒镖", // 17
      "恶名卡", // 18
      "美名卡", // 19
      "长寿面", // 20
      "飞空草", // 21
      "大力丸", // 22
      "禁物符", // 23
      "创可贴", // 24
      "稻草符", // 25
      "泻不停", // 26
      "灾星符", // 27
      "建屋符", // 28
      "解毒草"  // 29
   };
   
   // Item prices: index matches itemNames index
   static final int[] itemPrices = {
      0,     // index 0
      3500,  // 土地像 (index 1)
      4000,  // 还魂丹 (index 2)
      3500,  // 捆仙绳 (index 3)
      2500,  // 任意鞋 (index 4)
      2000,  // 金元宝 (index 5)
      2000,  // 空空箱 (index 6)
      3000,  // 龟步丸 (index 7)
      3500,  // 反弹镜 (index 8)
      2000,  // 免战牌 (index 9)
      3000,  // 金创药 (index 10)
      2500,  // 财神牌 (index 11)
      3000,  // 虚弱符 (index 12)
      2500,  // 冬瓜雷 (index 13)
      2500,  // 不幸符 (index 14)
      3000,  // 好运符 (index 15)
      2500,  // 替身符 (index 16)
      2500,  // 淬毒镖 (index 17)
      3000,  // 恶名卡 (index 18)
      3000,  // 美名卡 (index 19)
      3500,  // 长寿面 (index 20)
      5000,  // 飞空草 (index 21)
      5000,  // 大力丸 (index 22)
      5000,  // 禁物符 (index 23)
      2000,  // 创可贴 (index 24)
      3500,  // 稻草符 (index 25)
      3500,  // 泻不停 (index 26)
      3500,  // 灾星符 (index 27)
      3500,  // 建屋符 (index 28)
      2000   // 解毒草 (index 29)
   };
   
   // Item use messages
   // Each entry is [firstLine, secondLine]
   static final String[][] itemUseMessages = {
      {"", ""},                                                     // 0
      {"哼哼，你的房子是", "我的了。"},                                // 土地像
      {"这个的效果比仙豆", "还要好哦。"},                             // 还魂丹
      {"有了这个就可以让", "别人在原地睡觉了。"},                       // 捆仙绳
      {"发动特异功能，想", "摇几就摇几。"},                             // 任意鞋
      {"呵呵，有时候见钱", "眼开也未必是好事。"},                       // 金元宝
      {"看看别人身上都有", "什么好东西。"},                             // 空空箱
      {"现在乌龟都比你快", "了。哈哈。"},                                // 龟步丸
      {"这下知道打人是不", "对了的吧。"},                                // 反弹镜
      {"今天不高兴和你们", "玩了。"},                                    // 免战牌
      {"使用 金创药", ""},                                              // 金创药
      {"使用 财神牌", ""},                                              // 财神牌
      {"这下你们对我的攻", "击就像是在挠痒。"},                         // 虚弱符
      {"哈哈，放个好东西", "在那里，不要踩！"},                         // 冬瓜雷
      {"呵呵，让你尝尝豆", "腐都能砸死人。"},                          // 不幸符
      {"好运符一出，好运", "挡不住。"},                                  // 好运符
      {"找个替死鬼来挡一", "下，"},                                     // 替身符
      {"让你尝尝头晕目眩", "的滋味。"},                                  // 淬毒镖
      {"使用 恶名卡", ""},                                              // 恶名卡
      {"使用 美名卡", ""},                                              // 美名卡
      {"使用 长寿面", ""},                                              // 长寿面
      {"使用 飞空草", ""},                                              // 飞空草
      {"使用 大力丸", ""},                                              // 大力丸
      {"只许我玩你，不许", "你阴我。"},                                   // 禁物符
      {"使用 创可贴", ""},                                              // 创可贴
      {"使用 稻草符", ""},                                              // 稻草符
      {"使用 泻不停", ""},                                              // 泻不停
      {"使用 灾星符", ""},                                              // 灾星符
      {"使用 建屋符", ""},                                              // 建屋符
      {"使用 解毒草", ""}                                               // 解毒草
   };
   
   // Item effect texts
   // Each entry is [line1, line2]; empty strings where no text
   static final String[][] itemEffectTexts = {
      {"无道具", ""},                                            // 0
      {"占掉当前所在格的", "房屋"},                                 // 土地像
      {"治疗伤势，在重伤", "的情况下直接使用"},                      // 还魂丹
      {"施放对象禁止行走", "一个回合"},                             // 捆仙绳
      {"可以移动到附近的", "位置"},                                  // 任意鞋
      {"拾到的人在原地停", "留一个回合"},                             // 金元宝
      {"从中可以拿到对手", "的道具各一个"},                          // 空空箱
      {"3个回合内每次只", "能移动一步"},                              // 龟步丸
      {"将战斗中受到的伤", "害一半返还对方"},                         // 反弹镜
      {"经过别人的地盘时", "不发生战斗"},                             // 免战牌
      {"回复全部生命值", ""},                                        // 金创药
      {"一回合内商品的价", "格降低一半"},                             // 财神牌
      {"将敌人对自己的攻", "击力减为一半"},                           // 虚弱符
      {"踩到地雷有奖", ""},                                          // 冬瓜雷
      {"10个回合内发生的", "随机事件都为坏事"},                       // 不幸符
      {"10个回合内发生的", "随机事件都为好事"},                       // 好运符
      {"将发生的不利的事", "情转移到他人身上"},                       // 替身符
      {"将视野内任意一个", "对手变为中毒状态"},                       // 淬毒镖
      {"3个回合内加入分", "舵的人数减半"},                            // 恶名卡
      {"3个回合内加入分", "舵的人数加倍"},                            // 美名卡
      {"永久提高生命值", "30"},                                      // 长寿面
      {"永久提高身法10", ""},                                        // 飞空草
      {"永久提高内力10", ""},                                        // 大力丸
      {"3个回合内无法打", "开道具袋"},                                // 禁物符
      {"回复一半的生命值", ""},                                       // 创可贴
      {"增加分舵十分之一", "数量的门徒"},                             // 稻草符
      {"减少分舵十分之一", "数量的门徒"},                             // 泻不停
      {"降低当前位置房屋", "等级一级"},                               // 灾星符
      {"提高当前位置房屋", "等级一级"},                               // 建屋符
      {"解除中毒状态", ""}                                           // 解毒草
   };
   
   // Game option description texts
   static final String[][] gameRuleTexts = {
      {"控制背景音乐的开", "关"},                                    // [0]
      {"每年年终将淘汰江", "湖声望最低的玩家"},                       // [1]
      {"分舵战中门徒数死", "亡上限100人"}                              // [2]
   };
   
   // Equipment names
   static final String[] equipmentNames = {
      "卸载", "逃跑鞋", "镣铐", "玉灵芝", "疾风鞋", "霸王斧",
      "玉玺", "财神印", "金蝉衣", "练功服", "命运符", "骰子",
      "逸仙剑", "鸭毛衣", "竹扇", "丝衣", "雪蚕", "冥龟甲",
      "幸运符", "流星锤"
   };
   
   // Equipment index mapping
   static final int[] equipmentIndexMap = {
      0, 17, 16, 1, 5, 4, 12, 13,
      14, 15, 19, 18, 7, 6, 3, 2,
      11, 10, 9, 8
   };
   
   // Equipment effect descriptions
   // Each entry is [line1, line2]; empty strings where no text
   static final String[][] equipmentEffectTexts = {
      {"无装备", ""},
      {"装备后每次的战斗", "回合由3个变为2个。"},
      {"装备后每次的战斗", "回合由3个变为5个。"},
      {"每个回合回复30点", "生命值。"},
      {"提高40点身法。", ""},
      {"提高50点内力。", ""},
      {"每个回合提高10", "点声望。"},
      {"每个回合得到100", "两银子。"},
      {"提高最大生命值四", "分之一。"},
      {"每次练功后，效果", "都为最大值。"},
      {"每个回合必然发生", "随机事件。"},
      {"装备后每个回合可", "以多用一个骰子。"},
      {"提高70点内力。", ""},
      {"提高50点身法。", ""},
      {"提高30点内力。", ""},
      {"提高20点身法。", ""},
      {"提高最大生命值八", "分之一。"},
      {"减少受到的伤害三", "分之一。"},
      {"减少一定的被打伤", "的机率。"},
      {"提高100点内力。", ""}
   };
   
   // Faction/school names
   static final String[] sectNames = {
      "", "少林派", "武当派", "丐帮", "华山派",
      "唐门", "霹雳堂", "五毒教", "昆仑派"
   };
   
   // Sect-specific skill names [5 per sect]
   static final String[][] sectSkillNames = {
      {"", "", "", "", ""},
      {"罗汉拳", "铁头功", "少林醉棍", "伏魔剑", "易筋经"},
      {"武当长拳", "武当剑法", "上清无极功", "太乙三清剑", "太极神功"},
      {"丐帮掌法", "通臂拳", "六合掌法", "打狗棍法", "降龙十八掌"},
      {"华山剑法", "云鹤剑法", "紫青剑法", "柔云剑法", "独孤九剑"},
      {"唐门暗器", "毒刺骨", "穿心刺", "含沙射影", "暴雨梨花针"},
      {"火云掌", "雷奔腿", "铁砂掌", "破冰腿", "霹雳神拳"},
      {"蛊毒术", "勾魂阱", "穿心刺", "夺魄针", "吸星阵"},
      {"昆仑拳法", "霸王拳", "穿云腿法", "七伤拳", "玄天无极功"}
   };
   
   /**
    * Unlike the other tables, this field is not final, so the array reference itself can be
    * replaced at runtime; any code holding the old array would keep its old values. It has four
    * entries, while each row of sectSkillNames has five names. A running total over the entries
    * gives 50, 150, 300 and then 600.
    */
   static int[] skillExpRequirements = {50, 100, 150, 300};
   
   // Health states: 健康=0, 轻伤=1, 重伤=2
   static final String[] healthStatusNames = {"健康", "轻伤", "重伤"};
   
   /**
    * Four values that are not sorted: 4, 8, 3, 7. They have the same length as statusDurations, so
    * one index from 0 to 3 selects a matching entry in both arrays.
    */
   static final int[] statusModifiers = {4, 8, 3, 7};
   
   /**
    * Paired by index with statusModifiers and likewise not sorted. At every index the duration is
    * smaller than the modifier: 3 against 4, 6 against 8, 2 against 3, and 5 against 7. Index 1
    * holds the largest value in both arrays.
    */
   static final int[] statusDurations = {3, 6, 2, 5};
   
   /**
    * Four ascending amounts with growing gaps of 15, 30 and 50. The last entry, 100, is twenty
    * times the first, 5. Valid indexes are 0 to 3, the same as the other four-entry tables in this
    * class.
    */
   static final int[] rewardAmounts = {5, 20, 50, 100};
   
   // Calendar name parts: heavenly stems, earthly branches, tens, units
   static final String[][] calendarNames = {
      {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"},
      {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"},
      {"", "十", "二十"},
      {"", "一", "二", "三", "四", "五", "六", "七", "八", "九"}
   };
   
   // Index tables
   static final int[] dateIndexes = {8, 5, 11, 3, 2, 4, 1};
   /**
    * Five distinct values in the range 0 to 10, stored unsorted, so they must be read by position
    * rather than searched. The value 10 is a valid index into calendarNames[1], which has twelve
    * entries. It would fall outside calendarNames[0], which has only ten.
    */
   static final int[] monthIndexes = {9, 6, 7, 10, 0};
   
   // Color table (packed RGB values)
   static final int[] colorValues = {
      7554304, 14139730, 16771451, 10452817, 14139730,
      15204352, 12847369, 10848349, 6381664
   };
   
   // Faction names with sub-factions
   static final String[] factionNames = {
      "", "少林", "武当", "丐帮", "华山", "唐门", "霹雳堂", "五毒教",
      "昆仑派", "金陵甲", "金陵乙", "苏州甲", "苏州乙", "临安甲",
      "临安乙", "桂林甲", "桂林乙", "大理甲", "大理乙", "西域",
      "襄阳甲", "襄阳乙", "成都甲", "成都乙", "扬州甲", "扬州乙",
      "开封甲", "开封乙", "太原甲", "太原乙"
   };
   
   // Character backstory texts
   static final String[] characterBackstories = {
      "从小在家务农的阮龙是村里的打架能手。在将村里的动物和人都打败了以后，他决心到更大的地方锻炼自己。在一个放工后的下午，阮龙从后院老歪脖树下挖出了多年来的压岁钱和爹妈留给他娶媳妇的钱，上路了。",
      
      "晓晓是父母的掌上明珠，也深得大家的喜爱，她每天都过着快乐的生活。但是，宠物小狗大宝的去世，让她感受到了人生残酷的一面。什么是活着，什么是人生，为了寻求这些问题的答案，她也上路了。",
      
      "作为一个有理想有追求的公子哥，秦枫是不会满足于每天衣来伸手、饭来张口的幸福生活的。从府中打工的小弟那里了解到江湖生活的潇洒和浪漫后，一心追求刺激的他带上扑满出发了。",
      
      "菲花从小就比周围的男孩子厉害很多，身轻如燕的她保持着家乡运动会多项记录。菲花也是大家爱慕的对象，到了结婚年纪的她每天都要面对众多的追求者。一向胆大爽快的她，却犯了难。为了扛起新时代独立女性的大旗，也为了响应官府的晚婚号召，她决定离家前往江湖游历一番。"
   };
   
   // NPC names
   static final String[] npcNames = {
      "疯亲羊", "西方失败", "咸淡超人", "樵疯", "挑水神尼",
      "班若菠萝蜜大师", "达文东", "如花姑娘", "挑眉大师"
   };
   
   // Random event descriptions; some entries have alternative texts
   static final String[][] eventDescriptions = {
      {"替附近孤寡老人办实事，提高了门派声望"},
      {"门徒生活条件差被曝光，降低了门派声望"},
      {"夜晚睡觉发烧，体温升高造成内力上升", "睡觉用劣质电热毯，造成漏电事故，内力上升"},
      {"趁人不注意捡东西吃，造成身体虚弱内力下降", "饭前便后不洗手吃坏肚子，造成身体虚弱内力下降"},
      {"路上遇见便便，涉险过关，身法提高", "洗了个澡，搓掉二斤泥，身法提高"},
      {"因偷吃蜂蜜被蜂蛰，全身浮肿，导致身法下降了"},
      {"抢路边小朋友的棒棒糖成功，吃了后生命值上升"},
      {"跟大婶练瑜伽扭伤筋骨，生命值下降", "因沉迷于网络游戏，受到了过多辐射，生命值下降"},
      {"帮助小朋友欺负路边野狗，提高声望"},
      {"路边捡到一文钱不交公被曝光，降低声望", "和人聊天时，假牙掉落，降低声望"},
      {"洗衣服时从旧衣服中翻出", "走路被绊倒，发现"},
      {"和酒楼店小二猜拳输掉，被拿走"},
      {"扮财神，庙内静坐两时辰，骗得"},
      {"因入黑店住宿，被老板娘敲诈了"},
      {"提高门徒待遇，吸引新人"},
      {"开演唱会，吓死吓傻门徒"}
   };
   
   // Escort agency names
   static final String[] escortAgencyNames = {
      "成都麻辣镖局", "西域丝绸镖局", "襄阳牡丹镖局", "大理茶花镖局",
      "桂林三姐镖局", "临安威武镖局", "开封青天镖局", "太原镇远镖局",
      "金陵平安镖局", "扬州太平镖局", "苏州白马镖局"
   };
   
   // Location names by type (path=0)
   static final String[] locationNames = {
      "路", "", "隐者小屋", "内力修炼点", "身法修炼点",
      "商店", "客栈", "", "山寨", "贼窝",
      "官府", "分舵", "总坛", "酒楼", "桥"
   };
   
   // House type names by index
   static final String[] houseTypeNames = {
      "地皮", "初级房屋", "中级房屋", "高级房屋", "别墅"
   };
}
