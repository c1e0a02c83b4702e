package com.example.mecool.ui.gallery;

/**
 * Gson model for the profile answer. No screen reads it, so it declares no fields.
 */
public class MyProfileModel {
}
