package com.welvovio.model;

/** An option of an operator's pick-list field six, as {@link FieldOneContent}. */
public class FieldSixContent extends FieldOneContent {
}
