/*
 * Tests the skills screens against the stub server: listing, searching and deleting a user's
 * skills, and building new location skills level by level in CreateSkillActivity's choice dialog.
 * dialog() finds the open choice dialog by its fragment tag and waits for rows. pick() then taps a
 * row by its text, and choices() reads the row texts in order. Results are checked by calling the
 * profile service directly through allSkills and comparing "type:data" strings. Several tests
 * insert extra locationData rows so that lists take more than one page, and they wait on
 * server().quietFor before they assert.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.CreateUserSkillsDetails;
import com.beldabex.android.core.model.UserSkillsDetailsList;
import com.beldabex.android.ui.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import harness.Await;
import harness.Lists;
import harness.ServerTest;

/**
 * My skills: profile edit's "skills" row opens MySkillsListActivity with bundle {clientId: the
 * user's id, teamId: 1}; its "+" opens CreateSkillActivity with the same bundle.
 */
public class SkillsTest extends SelfServiceScreens {

    /**
     * Used both as the clientId in skillsIntent and in the direct service calls, so the screens
     * and the checks see the same skills.
     */
    private static final int AGENT_ID = 1;

    @Test
    public void mySkillsAreListedSearchedAndDeleted() {
        signedIn(AGENT, AGENT_PASSWORD);
        // The skill is created through the service only after this first screen is open. The
        // screen is then opened again so that its list loads with the new skill.
        MySkillsListActivity skills = open(MySkillsListActivity.class, skillsIntent());
        Await<List<UserSkillsDetailsList>> added = new Await<>();
        List<CreateUserSkillsDetails> district = new ArrayList<>();
        district.add(new CreateUserSkillsDetails("Mysuru", "district"));
        // The arguments are the context, the client id, team 1 (matching skillsIntent), the skills
        // to create and the callback that receives the answer.
        BeldabexCore.getInstance().getUserProfileService().createUserSkills(skills, AGENT_ID, 1, district, added);
        int id = added.data().get(0).getUserSkillsDetailsList().get(0).getId();

        skills = open(MySkillsListActivity.class, skillsIntent());
        RecyclerView list = skills.findViewById(R.id.my_skills_list_activity_recycler_view);
        waitUntil("my skills", () -> count(list) > 0);
        // Rows show a skill as "data (type)", so the district Mysuru reads "Mysuru (district)".
        assertTrue(texts(list, R.id.delete_user_skills_delete_data_txt_view).contains("Mysuru (district)"));

        skills.findViewById(R.id.my_skills_list_activity_search_img_view).performClick();
        ((SearchView) skills.findViewById(R.id.my_skills_list_activity_searchView)).setQuery("Mysu", true);
        waitUntil("the search result", () -> count(list) == 1);
        assertEquals("Mysuru (district)", text(row(list, 0), R.id.delete_user_skills_delete_data_txt_view));

        row(list, 0).findViewById(R.id.delete_user_skills_delete_data_img_view).performClick();
        TextView empty = skills.findViewById(R.id.my_skills_list_activity_empty_txt_view);
        // The empty text appears once the deleted skill leaves the filtered list, which held only
        // that one row.
        waitUntil("the list without it", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Skill Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // Checks the server's copy as well as the screen.
        assertFalse(allSkills(skills).contains("district:Mysuru"));
    }

    @Test
    public void aVillageSkillIsChosenCountryToVillageAndSaved() {
        signedIn(AGENT, AGENT_PASSWORD);
        MySkillsListActivity skills = open(MySkillsListActivity.class, skillsIntent());
        // Waits for the list before tapping "+" so the add screen starts from a loaded list.
        waitUntil("my skills", () -> count(skills.findViewById(R.id.my_skills_list_activity_recycler_view)) > 0);
        skills.findViewById(R.id.my_skills_list_activity_add_skill_img_view).performClick();
        CreateSkillActivity create = next(skills);
        // The overall layout becomes visible once the skill types have loaded, which is when its
        // dropdowns can be used.
        waitUntil("the skill types", () -> create.findViewById(R.id.create_skill_activity_overall_layout).getVisibility() == View.VISIBLE);

        create.findViewById(R.id.create_skill_activity_skill_drpdwn_data_txt_view).performClick();
        pick(create, "Village");
        create.findViewById(R.id.create_skill_activity_country_drpdwn_data_txt_view).performClick();
        // Each level offers only the places under the previous pick: India gives its states,
        // Karnataka gives its districts, and so on down to villages.
        assertEquals(List.of("India", "Sri Lanka"), choices(create));
        pick(create, "India");
        create.findViewById(R.id.create_skill_activity_state_drpdwn_data_txt_view).performClick();
        assertEquals(List.of("Karnataka", "Tamil Nadu"), choices(create));
        pick(create, "Karnataka");
        create.findViewById(R.id.create_skill_activity_district_drpdwn_data_txt_view).performClick();
        assertEquals(List.of("Bengaluru", "Mysuru"), choices(create));
        pick(create, "Bengaluru");
        create.findViewById(R.id.create_skill_activity_taluk_drpdwn_data_txt_view).performClick();
        assertEquals(List.of("Bengaluru North", "Bengaluru South"), choices(create));
        pick(create, "Bengaluru North");
        create.findViewById(R.id.create_skill_activity_village_drpdwn_data_txt_view).performClick();
        assertEquals(List.of("Hebbal", "Yelahanka", "Jakkur"), choices(create));
        // Two villages are picked in the same dialog; both stay selected until submit confirms
        // them.
        pick(create, "Yelahanka");
        pick(create, "Jakkur");
        dialog(create).getView().findViewById(R.id.user_skills_data_dialog_submit_txt_view).performClick();
        idle();

        create.findViewById(R.id.create_skill_activity_add_skill_btn).performClick();
        waitUntil("the skills saved", create::isFinishing);
        // A save that succeeds finishes the add screen with result code 5015.
        assertEquals(5015, org.robolectric.Shadows.shadowOf(create).getResultCode());
        List<String> saved = allSkills(skills);
        assertTrue(saved.toString(), saved.contains("village:Yelahanka") && saved.contains("village:Jakkur"));

        // Going back lets the list screen reload; the wait below passes once the new village row
        // appears.
        back(create);
        RecyclerView list = skills.findViewById(R.id.my_skills_list_activity_recycler_view);
        waitUntil("the list with them", () -> texts(list, R.id.delete_user_skills_delete_data_txt_view).contains("Jakkur (village)"));
    }

    @Test
    public void aPincodeSearchAddsOnlyPincodesNotSavedYet() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateSkillActivity create = open(CreateSkillActivity.class, skillsIntent());
        waitUntil("the skill types", () -> create.findViewById(R.id.create_skill_activity_overall_layout).getVisibility() == View.VISIBLE);
        create.findViewById(R.id.create_skill_activity_skill_drpdwn_data_txt_view).performClick();
        pick(create, "Pincode");

        View pincodes = create.findViewById(R.id.create_skill_activity_pincode_chip_group);
        ((EditText) pincodes.findViewById(R.id.custom_search_edit_txt_search_edit_txt)).setText("5600");
        pincodes.findViewById(R.id.custom_search_edit_txt_search_img_view).performClick();
        assertEquals(List.of("560024", "560064", "560011"), choices(create));
        pick(create, "560011");
        dialog(create).getView().findViewById(R.id.user_skills_data_dialog_submit_txt_view).performClick();
        idle();

        // Takes the server's skills before saving, so the difference afterwards must be exactly
        // the one picked pincode and nothing else.
        List<String> before = allSkills(create);
        create.findViewById(R.id.create_skill_activity_add_skill_btn).performClick();
        waitUntil("the skills saved", create::isFinishing);
        List<String> after = allSkills(create);
        after.removeAll(before);
        assertEquals(List.of("pincode:560011"), after);
    }

    /** Signs the agent in and opens the country list of a new Country skill. */
    private CreateSkillActivity countriesOfANewSkill() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateSkillActivity create = open(CreateSkillActivity.class, skillsIntent());
        // Both helpers wait for the skill types before opening the type dropdown, as the tests do.
        waitUntil("the skill types", () -> create.findViewById(R.id.create_skill_activity_overall_layout).getVisibility() == View.VISIBLE);
        create.findViewById(R.id.create_skill_activity_skill_drpdwn_data_txt_view).performClick();
        pick(create, "Country");
        create.findViewById(R.id.create_skill_activity_country_drpdwn_data_txt_view).performClick();
        return create;
    }

    /** Signs the agent in and picks India and Karnataka for a new skill of this level. */
    private CreateSkillActivity karnatakaOfANewSkill(String level) {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateSkillActivity create = open(CreateSkillActivity.class, skillsIntent());
        waitUntil("the skill types", () -> create.findViewById(R.id.create_skill_activity_overall_layout).getVisibility() == View.VISIBLE);
        create.findViewById(R.id.create_skill_activity_skill_drpdwn_data_txt_view).performClick();
        pick(create, level);
        create.findViewById(R.id.create_skill_activity_country_drpdwn_data_txt_view).performClick();
        pick(create, "India");
        create.findViewById(R.id.create_skill_activity_state_drpdwn_data_txt_view).performClick();
        pick(create, "Karnataka");
        return create;
    }

    @Test
    public void scrollingTheCountriesWhileASearchLoadsShowsTheSearchsCountries() {
        // Adds Country 10 to Country 21, twelve rows, so the full list runs past its first page of
        // 10.
        for (int i = 10; i < 22; i++) {
            JsonObject place = new JsonObject();
            place.addProperty("country", "Country " + i);
            ServerTest.server().store().insert("locationData", "id", place);
        }
        CreateSkillActivity create = countriesOfANewSkill();
        View countries = dialog(create).getView();
        RecyclerView rows = countries.findViewById(R.id.user_skills_data_dialog_skills_recyler_view);
        waitUntil("the first page of countries", () -> count(rows) == 10);

        // a search is run and the list scrolled before its answer
        EditText search = countries.findViewById(R.id.user_skills_data_dialog_search_edit_txt_view);
        search.setText("Indi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Scrolling while the search is still loading can ask for another page of the unfiltered
        // list; the final rows must still hold only the search's match.
        rows.scrollBy(0, 300);
        waitUntil("the search's countries", () -> count(rows) == 1);
        assertEquals(List.of("India"), choices(create));
    }

    @Test
    public void aCountrySearchShortenedToThreeCharactersLoadsItsNextPagesForTheSearchShown() {
        // "Zone" finds Zone 01 to Zone 15; the whole list has the Areas before them
        for (int i = 1; i <= 35; i++) {
            JsonObject place = new JsonObject();
            // i from 1 to 20 gives "Area 01" to "Area 20", and 21 to 35 gives "Zone 01" to "Zone
            // 15"; %02d pads each number to two digits.
            place.addProperty("country", i <= 20 ? String.format("Area %02d", i) : String.format("Zone %02d", i - 20));
            ServerTest.server().store().insert("locationData", "id", place);
        }
        CreateSkillActivity create = countriesOfANewSkill();
        View countries = dialog(create).getView();
        RecyclerView rows = countries.findViewById(R.id.user_skills_data_dialog_skills_recyler_view);
        View progress = countries.findViewById(R.id.user_skills_data_dialog_skills_progressbar);
        waitUntil("the first page of countries", () -> count(rows) == 10);

        EditText search = countries.findViewById(R.id.user_skills_data_dialog_search_edit_txt_view);
        search.setText("Zone");
        // Advances the main looper 500 ms so that work the text change posted with a delay can
        // run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // quietFor(300) is used here as the sign that no search request is still answering.
        waitUntil("the zones", () -> count(rows) == 10 && ServerTest.server().quietFor(300));
        search.setText("Zon");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Scrolls to the end again and again until the progress bar hides and the server is quiet,
        // so every page of the "Zon" search has loaded.
        waitUntil("every page", () -> {
            Lists.scrollToEnd(rows);
            return progress.getVisibility() != View.VISIBLE && ServerTest.server().quietFor(300);
        });
        List<String> zones = new ArrayList<>();
        for (int i = 1; i <= 15; i++) zones.add(String.format("Zone %02d", i));
        // All fifteen zones must appear exactly once and in order, with no Area rows from the full
        // list mixed in.
        assertEquals(zones, choices(create));
    }

    @Test
    public void aDistrictPickedBeforeASearchShowsCheckedInItAndTappingItThenDeselectsIt() {
        // "Zone" finds Zone 01 to Zone 12, more than one page; the agent has no saved district
        for (int i = 1; i <= 12; i++) {
            JsonObject place = new JsonObject();
            place.addProperty("state", "Karnataka");
            // Twelve districts under Karnataka take two pages of 10.
            place.addProperty("district", String.format("Zone %02d", i));
            ServerTest.server().store().insert("locationData", "id", place);
        }
        CreateSkillActivity create = karnatakaOfANewSkill("District");
        create.findViewById(R.id.create_skill_activity_district_drpdwn_data_txt_view).performClick();
        // Zone 01 is selected before any search runs.
        pick(create, "Zone 01");

        View districts = dialog(create).getView();
        RecyclerView rows = districts.findViewById(R.id.user_skills_data_dialog_skills_recyler_view);
        EditText search = districts.findViewById(R.id.user_skills_data_dialog_search_edit_txt_view);
        search.setText("Zone");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the zones", () -> count(rows) == 10 && ServerTest.server().quietFor(300));
        View zone01 = row(rows, 0);
        // The check mark shows on Zone 01 in the search results, so the earlier pick carries into
        // the search.
        assertEquals(View.VISIBLE, zone01.findViewById(R.id.location_data_dialog_items_data_img_view).getVisibility());

        // deselected before the next page of the search loads
        zone01.findViewById(R.id.location_data_dialog_items_data_txt_view).performClick();
        // Picking Zone 02 after the tap leaves it as the only selection.
        pick(create, "Zone 02");
        waitUntil("the next page", () -> {
            Lists.scrollToEnd(rows);
            return count(rows) == 12 && ServerTest.server().quietFor(300);
        });
        // Zone 01 stays unchecked after the second page loads, so loading the page does not bring
        // back the earlier pick.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.location_data_dialog_items_data_img_view).getVisibility());
        districts.findViewById(R.id.user_skills_data_dialog_submit_txt_view).performClick();
        idle();
        android.view.ViewGroup chosen = create.findViewById(R.id.create_skill_activity_district_chip_group);
        // One chip holds the confirmed district, so only Zone 02 was kept.
        assertEquals(1, chosen.getChildCount());
        assertEquals("Zone 02", text(chosen.getChildAt(0), R.id.custom_choices_label_txt_view));
    }

    @Test
    public void submittingTheSkillLevelWithNothingPickedKeepsItsPlaceholder() {
        CreateSkillActivity create = karnatakaOfANewSkill("Taluk");
        create.findViewById(R.id.create_skill_activity_district_drpdwn_data_txt_view).performClick();
        pick(create, "Bengaluru");
        create.findViewById(R.id.create_skill_activity_taluk_drpdwn_data_txt_view).performClick();
        // Submits the taluk dialog with nothing picked.
        dialog(create).getView().findViewById(R.id.user_skills_data_dialog_submit_txt_view).performClick();
        idle();

        TextView taluk = create.findViewById(R.id.create_skill_activity_taluk_drpdwn_data_txt_view);
        // The dropdown still shows the select_option placeholder and stays visible.
        assertEquals(create.getString(R.string.select_option), taluk.getText().toString());
        assertEquals(View.VISIBLE, taluk.getVisibility());
        List<String> before = allSkills(create);
        create.findViewById(R.id.create_skill_activity_add_skill_btn).performClick();
        idle();
        // Adding with no taluk chosen neither finishes the screen nor changes the server's skills.
        assertFalse(create.isFinishing());
        assertEquals(before, allSkills(create));
    }

    private static Intent skillsIntent() {
        Bundle bundle = new Bundle();
        bundle.putInt("clientId", AGENT_ID);
        bundle.putInt("teamId", 1);
        // The ids travel in a Bundle nested under the extra "bundle", not as top-level extras.
        return new Intent().putExtra("bundle", bundle);
    }

    /** The skills the server holds for the agent, as "type:data". */
    private static List<String> allSkills(android.app.Activity activity) {
        Await<List<UserSkillsDetailsList.UserSkillsDetails>> all = new Await<>();
        // Team 1 matches the intent, so this reads the same skills the screens show.
        BeldabexCore.getInstance().getUserProfileService().fetchAllUserSkillsDataList(activity, AGENT_ID, 1, all);
        List<String> skills = new ArrayList<>();
        for (UserSkillsDetailsList.UserSkillsDetails skill : all.data()) {
            // Formats each skill as type and data joined by a colon, for example "village:Jakkur".
            skills.add(skill.getSkillType() + ":" + skill.getSkillData());
        }
        return skills;
    }

    /** The choice dialog open on the create screen, once it has loaded its rows. */
    private static DialogFragment dialog(CreateSkillActivity create) {
        // Idles first so that a dialog just opened by a click is attached before the fragment
        // manager is asked for it.
        idle();
        // The choice dialog is registered under the tag "CreateSkillActivity".
        DialogFragment dialog = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("CreateSkillActivity");
        assertNotNull("no choice dialog", dialog);
        RecyclerView rows = dialog.getView().findViewById(R.id.user_skills_data_dialog_skills_recyler_view);
        waitUntil("the choices", () -> count(rows) > 0);
        return dialog;
    }

    private static List<String> choices(CreateSkillActivity create) {
        // Row texts in the order shown; dialog() waits for at least one row first.
        return texts(dialog(create).getView().findViewById(R.id.user_skills_data_dialog_skills_recyler_view),
                R.id.location_data_dialog_items_data_txt_view);
    }

    /** Taps the row showing {@code choice} in the open choice dialog. */
    private static void pick(CreateSkillActivity create, String choice) {
        RecyclerView rows = dialog(create).getView().findViewById(R.id.user_skills_data_dialog_skills_recyler_view);
        // indexOf takes the first row with that text; -1 fails the assertion with the choice named
        // in its message.
        int position = texts(rows, R.id.location_data_dialog_items_data_txt_view).indexOf(choice);
        assertTrue(choice + " is not offered", position >= 0);
        // Tapping a row that is already selected deselects it, as the district test relies on.
        row(rows, position).findViewById(R.id.location_data_dialog_items_data_txt_view).performClick();
        // Idles so the click's effects settle before the next lookup.
        idle();
    }
}
