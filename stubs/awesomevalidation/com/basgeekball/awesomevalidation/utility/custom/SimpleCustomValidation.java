// Working replacement for AwesomeValidation's SimpleCustomValidation (the library is not served
// here): a rule on a field's text, true when the text passes.
package com.basgeekball.awesomevalidation.utility.custom;

public interface SimpleCustomValidation {
    boolean compare(String input);
}
