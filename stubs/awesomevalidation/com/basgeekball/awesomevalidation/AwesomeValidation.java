// Working replacement for AwesomeValidation (the library is not served here), with only what the
// app calls. Rules are kept in order per view id; validate() reads each field's text at that time,
// sets the message of the first failing rule as the field's error and clears it on passing fields.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AwesomeValidation {

    private final Map<Integer, List<Rule>> rules = new LinkedHashMap<>();

    // BASIC is the only style: errors are shown with setError on the field.
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, SimpleCustomValidation validation, int errMsgRes) {
        List<Rule> fieldRules = rules.get(viewId);
        if (fieldRules == null) {
            fieldRules = new ArrayList<>();
            rules.put(viewId, fieldRules);
        }
        fieldRules.add(new Rule(activity, validation, errMsgRes));
    }

    // The regex must match the whole text.
    public void addValidation(Activity activity, int viewId, final String regex, int errMsgRes) {
        addValidation(activity, viewId, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.matches(regex);
            }
        }, errMsgRes);
    }

    public boolean validate() {
        boolean allValid = true;
        for (Map.Entry<Integer, List<Rule>> field : rules.entrySet()) {
            Rule first = field.getValue().get(0);
            TextView view = (TextView) first.activity.findViewById(field.getKey());
            String text = view.getText().toString();
            Rule failed = null;
            for (Rule rule : field.getValue()) {
                if (!rule.validation.compare(text)) {
                    failed = rule;
                    break;
                }
            }
            if (failed != null) {
                view.setError(failed.activity.getString(failed.errMsgRes));
                allValid = false;
            } else {
                view.setError(null);
            }
        }
        return allValid;
    }

    private static class Rule {
        final Activity activity;
        final SimpleCustomValidation validation;
        final int errMsgRes;

        Rule(Activity activity, SimpleCustomValidation validation, int errMsgRes) {
            this.activity = activity;
            this.validation = validation;
            this.errMsgRes = errMsgRes;
        }
    }
}
