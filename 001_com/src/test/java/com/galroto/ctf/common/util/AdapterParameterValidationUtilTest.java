/*
 * Tests the adapter parameter helpers: validating a value against the type declared for its name,
 * refusing a repository category display value that is used twice, and removing those category
 * parameters and merging them back from an external system's existing ones.
 */
package com.galroto.ctf.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvinex.sf.server.services.integration.ExternalSystemDO;
import com.jalvinex.sf.server.types.NamedValue;
import com.jalvinex.sf.server.types.NamedValues;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AdapterParameterValidationUtilTest {

    /**
     * Declared types by parameter name; names missing from this table fall back to built-in rules,
     * as the isCSVN and RepoCategory_Display_ cases below show.
     */
    private static final NamedValue[] TYPES = {new NamedValue("enabled", "boolean"), new NamedValue("url", "string")};

    @Test
    public void parametersAreValidatedByTheirDeclaredTypeOrTheFallbacks() {
        // Boolean values are not case sensitive here: TRUE passes while maybe fails.
        assertTrue(AdapterParameterValidationUtil.isValid(TYPES, "enabled", "TRUE"));
        assertFalse(AdapterParameterValidationUtil.isValid(TYPES, "enabled", "maybe"));
        assertTrue(AdapterParameterValidationUtil.isValid(TYPES, "url", "http://scm.example.com"));
        // isCSVN is not declared yet is checked as a boolean, and a RepoCategory_Display_ name
        // with any number is accepted, while any other undeclared name is invalid.
        assertTrue(AdapterParameterValidationUtil.isValid(TYPES, "isCSVN", "false"));
        assertFalse(AdapterParameterValidationUtil.isValid(TYPES, "isCSVN", "yes"));
        assertTrue(AdapterParameterValidationUtil.isValid(TYPES, "RepoCategory_Display_3", "Main"));
        assertFalse(AdapterParameterValidationUtil.isValid(TYPES, "undeclared", "x"));
        try {
            // A null type table is refused with IllegalArgumentException instead of being treated
            // as empty.
            AdapterParameterValidationUtil.isValid(null, "url", "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aDuplicateRepositoryCategoryIsThrownThroughTheCallersException() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("RepoCategory_Display_1", "Main");
        // url also has the value Main but is not a category parameter, so this first call finds no
        // duplicate.
        parameters.put("url", "Main");
        AdapterParameterValidationUtil.throwIfDuplicateRepoCategory(parameters, IllegalStateException::new);
        // A second category with Main makes the duplicate; the caller's factory receives the
        // duplicated value, so the message is Main.
        parameters.put("RepoCategory_Display_2", "Main");
        try {
            AdapterParameterValidationUtil.throwIfDuplicateRepoCategory(parameters, IllegalStateException::new);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Main", e.getMessage());
        }
    }

    @Test
    public void categoryParametersAreRemovedAndMergedBack() {
        NamedValue category = new NamedValue("RepoCategory_Display_1", "Main");
        NamedValue url = new NamedValue("url", "http://old");
        // Removal drops every RepoCategory_Display_ entry and keeps the rest in order.
        assertArrayEquals(new NamedValue[] {url},
                AdapterParameterValidationUtil.removeRepoCategoryDisplayParams(new NamedValue[] {category, url}));

        ExternalSystemDO system = new ExternalSystemDO();
        system.setAdapterParams(new NamedValues(new NamedValue[] {url, category}));
        NamedValue newUrl = new NamedValue("url", "http://new");
        NamedValue enabled = new NamedValue("enabled", "true");
        NamedValue unnamed = new NamedValue(null, "x");
        // The merge keeps the new parameters, replacing the old url, and adds the category entry
        // from the system's existing parameters; the alphabetized array puts the null-named entry
        // first.
        assertArrayEquals(new NamedValue[] {unnamed, category, enabled, newUrl}, AdapterParameterValidationUtil
                .mergeWithExistingRepoCategoryDisplayParams(new NamedValues(new NamedValue[] {newUrl, unnamed, enabled}), system)
                .toAlphabetizedArray());
    }
}
