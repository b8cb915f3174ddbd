package com.welvovio.model;

/** An option of an operator's pick-list field three, as {@link FieldOneContent}. */
public class FieldThreeContent extends FieldOneContent {
}
