/*
 * Reaches the weather screens from the home tab's weather icon and from direct intents, and reads
 * what they show as text. The first test picks a city through the search and checks that the icon
 * then opens that city's details directly, with the name in the city_name extra. The second checks
 * that an unknown name finds nothing and that its details fail to load. search types into the city
 * field, lets pending work run, and returns the result list.
 */
package com.fentavex.net.forum.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.request.ApiAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The weather: the home's weather icon, the city search, a city's details and its fifteen days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherTest {

    @Test
    public void aCityFoundFromTheHomeWeatherIconBecomesTheHomesWeather() throws Exception {
        MainTabActivity home = (MainTabActivity) StartLauncher.launch();
        home.findViewById(R.id.imv_weather).performClick();
        SearchCityActivity search = (SearchCityActivity) MyArea.next();
        // A single character is enough for the search to list matching cities, with the first
        // match first.
        RecyclerView found = search(search, "杭");
        assertEquals("杭州", ((TextView) found.getChildAt(0)).getText().toString());
        found.getChildAt(0).performClick();
        // Choosing a city closes the search and opens that city's details.
        assertTrue(search.isFinishing());

        WeatherDetailActivity detail = (WeatherDetailActivity) MyArea.next();
        // The details cover the coming days, hence the day-after-tomorrow label.
        assertTrue(MyArea.shown(detail), MyArea.shown(detail).contains("杭州") && MyArea.shown(detail).contains("后天"));
        detail.findViewById(R.id.tv_see_15_day).performClick();
        Weather15DayActivity days = (Weather15DayActivity) MyArea.next();
        assertTrue(MyArea.shown(days), MyArea.shown(days).contains("今天"));

        // After a city has been chosen, the icon skips the search and opens the chosen city's
        // details.
        home.findViewById(R.id.imv_weather).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("杭州", opened.getStringExtra("city_name"));
    }

    @Test
    public void aCityThatIsNotKnownFindsNoneAndHasNoWeather() throws Exception {
        // Starts the server so the search and the details get its answers.
        ApiAnswer.server();
        SearchCityActivity search = MyArea.open(SearchCityActivity.class, new Intent());
        assertEquals("未找到该城市", ((TextView) search(search, "火星").getChildAt(0)).getText().toString());
        WeatherDetailActivity detail = MyArea.open(WeatherDetailActivity.class, new Intent().putExtra("city_name", "火星"));
        assertTrue(MyArea.shown(detail), MyArea.shown(detail).contains("加载失败"));
    }

    /**
     * The results of the text typed in the city search.
     */
    private static RecyclerView search(SearchCityActivity search, String text) throws Exception {
        EditText input = (EditText) search.findViewById(R.id.et_input_city);
        // Focus is given before the text changes, as it would be for a user typing.
        input.requestFocus();
        input.setText(text);
        // Lets the search triggered by the text finish before the list is read.
        MyArea.settle();
        return (RecyclerView) search.findViewById(R.id.rv_city);
    }
}
