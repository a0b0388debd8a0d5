/*
 * Holds the tutorial texts as static strings, one Russian (_RU) and one English (_EN) for each
 * level, with level 3 split into parts _1 and _2. Line breaks are written as \n inside each
 * string. When a string is shown through Tutorial, the bubble is sized from the rendered text's
 * width and height, so these breaks set the bubble's shape.
 */
package com.lorvetia.doorsone.scenes.tutorial;

public class TutorialTextStorage {
    /**
     * The Russian texts use short lines, mostly four or five per string; this one has four \n
     * breaks, which gives five lines.
     */
    public static String LEVEL_1_RU =
            "Вот ты где! Я потратил не мало сил,\nчто бы заманить тебя в свои лабиринты!\nЯ помогу тебе в начале твоего пути.\nИногда, что бы выбраться, надо просто\nнажать правильную кнопку!";

    public static String LEVEL_2_RU =
            "А вот и первый предмет, который\nпоможет тебе выбраться из клетки.\nИспользуй его, что бы распилить прутья.\nВыдели предмет, затем веди пальцем\nпо прутьям, что бы распилить их.";

    /**
     * The word split with a hyphen across the \n keeps this line about as short as the others.
     * Parts 1 and 2 of level 3 can be passed together as a String[] to Tutorial, so that showNext
     * moves from the first part to the second.
     */
    public static String LEVEL_3_1_RU =
            "Вижу тебе удалось выбраться!\nВидишь нору в стене? Там находится пред-\nмет, который поможет тебе выбраться!\nНаклони телефон на себя, что бы добыть его!";

    public static String LEVEL_3_2_RU =
            "Теперь наклоняй телефон в право\nили в лево, что бы сдвинуть шар с места.\nКрасная кнопка, твой единственный пусть\nчто бы выбраться. Действуй!";

    public static String LEVEL_4_RU =
            "Когда лампочки горят зелёным, это\nзначит, что ты всё делаешь правильно.\nОднако эти частенько барахлят.\nПотряси телефон, думаю это поможет.";

    public static String LEVEL_5_RU =
            "А вот тут придётся подумать!\nЯ помогу тебе решить эту задачку.\nНа ковре рисунок с подсказкой.\nНайди и зажги все зелёные лампочки,\nостальные не забудь выключить.";

    public static String LEVEL_6_RU =
            "Вижу у тебя хорошо получается!\nПришло время птенцу, научится летать!\nЭта задача поможет тебе начать свой путь\nмастера головоломок! Считай это твой \nвыпускной экзамен. Удачи!";

    public static String LEVEL_7_RU =
            "";

    /**
     * The English counterparts often have longer lines, up to about fifty characters in
     * LEVEL_3_2_EN, so the bubble comes out wider than for the Russian text of the same level.
     */
    public static String LEVEL_1_EN =
            "There you are!  I spent a lot of time to get you in \nmy labyrinths. Now you have to spend yours to \nget out. I'll support you at your begining. \nSometimes to get out you have to press \nthe right button!";

    public static String LEVEL_2_EN =
            "Here is the first item that will help you\nget out of the cell. Pick it up and put in the inventory.\nNow, you have to saw those bars to make the doors\nopen. Select saw and glide all over the bars\nto broke them out!";

    /**
     * Together with LEVEL_3_2_EN, this forms the two-part level 3 text, matching the Russian pair
     * above.
     */
    public static String LEVEL_3_1_EN =
            "I see you wanna something harder, don't be hurry!\nDo you see that hole over there? There's something \nyou need to continue. Let's use your device to get\nit out. Tilt your phone to himself and watch!";

    public static String LEVEL_3_2_EN =
            "Red button is the only way to can solve this level\nbut you can press it with your fingers. Use that ball\nto do it. Tilt the phone to the right to make the ball\nmove. It heavy enough to get the red button pressed";

    public static String LEVEL_4_EN =
            "If you see that green bulbs are light up it means\nthat you are going in the right way. But these guys\nhave some glitches. Shake your device as hard\nas you can, hope this helps to fix them.";

    public static String LEVEL_5_EN =
            "It's time to solve more harder level!\nHere is my hint for you. Do you see the green circle\non the floor? It helps you to find the way out!\nFind all green bulbs and light them up\nand don't forget to light off the others.";

    public static String LEVEL_6_EN =
            "Finally! It was a long way to get you here!\nAre you ready for your final exam? Here is it!\nNow your time learn how to fly.\nThis level is completely yours. Good luck!";

    public static String LEVEL_7_EN =
            "";
}
