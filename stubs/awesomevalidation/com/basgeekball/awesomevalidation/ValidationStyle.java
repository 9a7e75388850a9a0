// Plain stand-in for AwesomeValidation's ValidationStyle (the library is not served here), with
// only the style the app uses.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
