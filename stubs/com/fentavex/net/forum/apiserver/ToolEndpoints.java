/* Part of the stand-in for the forum's API server (ForumApiServer): the weather. A small table of cities, each with the
 * weather of its fifteen days from today, from which the city search (tool/city-more, SearchCityActivity), a city's
 * weather in short (tool/weather), its details with the next 24 hours and advice (tool/city-weather-detail,
 * WeatherDetailActivity) and its fifteen days (tool/city-weather-more, Weather15DayActivity) are worked out. A city
 * that isn't in the table finds none and has no weather. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;

import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class ToolEndpoints {

    /**
     * The kinds of weather by their code (the app's icons are weather_day_ and the code).
     */
    static final String[] WEATHERS = {"晴", "多云", "阴", "小雨", "中雨", "小雪"};
    static final int DAYS = 15;
    /**
     * The cities: id, name, wind, the lowest temperature and the air's index of the first day, and the weather code
     * of each of the fifteen days from today.
     */
    private static final String[][] CITIES = {
            {"101010100", "北京", "西北风", "8", "95", "001103300011250"},
            {"101020100", "上海", "东南风", "16", "60", "113340012210011"},
            {"101210101", "杭州", "东风", "17", "55", "034431001223400"},
            {"101280101", "广州", "南风", "23", "40", "100113344011100"}};

    static void register(final ForumApiServer server) {
        // The cities whose name holds the text typed, or is held in it ("杭州市").
        server.serve("tool/city-more", false, call -> {
            List<JSONObject> found = new ArrayList<>();
            for (String[] city : CITIES) {
                if (!call.text("name").isEmpty() && (city[1].contains(call.text("name"))
                        || call.text("name").contains(city[1]))) {
                    found.add(new JSONObject().fluentPut("city_id", city[0]).fluentPut("city_name", city[1]));
                }
            }
            return ok(found);
        });
        server.serve("tool/weather", false, call -> withCity(call, (city, days) -> ok(new JSONObject()
                .fluentPut("city_name", city[1]).fluentPut("weather", WEATHERS[days[0][0]] + " " + range(days[0]))
                .fluentPut("weather_type", days[0][0]).fluentPut("weather_pic", ""))));
        server.serve("tool/city-weather-more", false, call -> withCity(call, (city, days) -> {
            List<JSONObject> list = new ArrayList<>();
            for (int day = 0; day < DAYS; day++) {
                list.add(new JSONObject().fluentPut("date", date(day)).fluentPut("weather", WEATHERS[days[day][0]])
                        .fluentPut("weather_code", days[day][0]).fluentPut("temperature", range(days[day])));
            }
            return ok(list);
        }));
        server.serve("tool/city-weather-detail", false, call -> withCity(call, (city, days) -> {
            int[] today = days[0];
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            JSONObject detail = new JSONObject().fluentPut("area", city[1]).fluentPut("lunar", date(-1))
                    .fluentPut("temperature", at(today, hour) + "℃").fluentPut("weather", WEATHERS[today[0]])
                    .fluentPut("weather_code", today[0])
                    .fluentPut("season", Calendar.getInstance().get(Calendar.MONTH) / 3 + 1)
                    .fluentPut("wind_direction", city[2]).fluentPut("wind_power", (1 + today[0] % 3) + "级")
                    .fluentPut("uv", "紫外线").fluentPut("uv_power", level(2 - Math.min(today[0], 2), "弱", "中等", "强"))
                    .fluentPut("air", "空气").fluentPut("air_quality", air(today[3]))
                    .fluentPut("ad", Collections.emptyList());
            for (int day = 0; day < 3; day++) {
                detail.put("t" + (day + 1), new JSONObject().fluentPut("date", level(day, "今天", "明天", "后天"))
                        .fluentPut("weather", WEATHERS[days[day][0]]).fluentPut("weather_code", days[day][0])
                        .fluentPut("temperature", range(days[day])).fluentPut("air_quality", air(days[day][3])));
            }
            List<JSONObject> hours = new ArrayList<>();
            for (int h = hour; h < hour + 24; h++) {
                int[] day = days[h / 24];
                hours.add(new JSONObject().fluentPut("hour", String.format(Locale.US, "%02d:00", h % 24))
                        .fluentPut("weather_code", day[0]).fluentPut("temperature", at(day, h % 24) + "℃"));
            }
            int warmth = today[2] >= 30 ? 0 : today[2] >= 20 ? 1 : today[2] >= 10 ? 2 : 3;
            String clothes = level(warmth, "短袖", "薄外套", "毛衣", "羽绒服");
            detail.put("hourData", hours);
            detail.put("advices", Arrays.asList(
                    advice(level(warmth, "炎热", "舒适", "较冷", "寒冷"), "最高" + today[2] + "℃，最低" + today[1] + "℃"),
                    advice("紫外线" + detail.getString("uv_power"), level(2 - Math.min(today[0], 2), "无需特别防护",
                            "外出可戴遮阳帽", "外出请涂防晒霜")),
                    advice("空气" + air(today[3]), today[3] <= 100 ? "适宜户外活动" : "请减少户外活动"),
                    advice(clothes, "建议穿" + clothes)));
            return ok(detail);
        }));
    }

    /**
     * The answer for the city named, or an error for a city that isn't in the table. Each day is {weather code,
     * lowest and highest temperature, the air's index}.
     */
    private static JSONObject withCity(ForumApiServer.Call call, BiFunction<String[], int[][], JSONObject> answer) {
        for (String[] city : CITIES) {
            if (city[1].equals(call.text("name")) || (city[1] + "市").equals(call.text("name"))) {
                int[][] days = new int[DAYS][];
                for (int day = 0; day < DAYS; day++) {
                    int code = city[5].charAt(day) - '0';
                    int low = Integer.parseInt(city[3]) + day % 4 - (code >= 3 ? 3 : 0);
                    days[day] = new int[]{code, low, low + (code == 0 ? 10 : code < 3 ? 7 : 4),
                            Math.max(10, Integer.parseInt(city[4]) + day * 13 % 40 - (code >= 3 ? 30 : 0))};
                }
                return answer.apply(city, days);
            }
        }
        return error(BAD_INPUT, "没有找到该城市的天气");
    }

    private static String range(int[] day) {
        return day[1] + "~" + day[2] + "℃";
    }

    /**
     * The temperature at the hour: the lowest at two, the highest at two in the afternoon.
     */
    private static int at(int[] day, int hour) {
        int fromWarmest = Math.min(Math.abs(hour - 14), 24 - Math.abs(hour - 14));
        return day[1] + (day[2] - day[1]) * (12 - fromWarmest) / 12;
    }

    private static String air(int index) {
        return index <= 50 ? "优" : index <= 100 ? "良" : index <= 150 ? "轻度污染" : "中度污染";
    }

    private static String level(int level, String... names) {
        return names[level];
    }

    /**
     * The day that many days from today as "6/3 周二", or today as "6月1日 周日" for -1.
     */
    private static String date(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, Math.max(days, 0));
        String weekday = "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1);
        return days == 0 ? "今天" : new SimpleDateFormat(days < 0 ? "M月d日 " : "M/d ", Locale.CHINA)
                .format(day.getTime()) + weekday;
    }

    private static JSONObject advice(String title, String detail) {
        return new JSONObject().fluentPut("title", title).fluentPut("detail", detail);
    }
}
