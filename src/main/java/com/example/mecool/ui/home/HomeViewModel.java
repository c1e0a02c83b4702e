/*
 * Holds one fixed home-screen text in LiveData, set once at construction and handed to observers
 * through getText.
 */
package com.example.mecool.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        // setValue, not postValue, makes the text readable as soon as the constructor returns.
        mText.setValue("This is home fragment");
    }

    /**
     * Returned as read-only LiveData so observers cannot replace the text.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
