package keto.weightloss.diet.plan.Adapters;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;

@RunWith(RobolectricTestRunner.class)
public class CollectionsAdapterTest {
    @Test
    public void aHeaderWithoutImageTakesTheImageOfASingleCollection() {
        Category main = new Category();
        ArrayList<Collection> one = new ArrayList<>(Collections.singletonList(
                new Collection("Quick Meals", "collection_quick", 0, 3, 0, "recipehub.example/collections/quick-meals")));
        new CollectionsAdapter(one, new JSONArray(), new ArrayList<>(), new ArrayList<>(), "collections", new int[4], null, null, null,
                null, null, null, false, null, main, 1, 0, null, false, new ArrayList<>(), null);
        assertEquals("collection_quick", main.getImgUrl());
    }
}
