package com.welvovio.model;

/** An option of an operator's pick-list field four, as {@link FieldOneContent}. */
public class FieldFourContent extends FieldOneContent {
}
