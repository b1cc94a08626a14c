/*
 * Holds screen state: a LiveData type set through changeType, an observable selected id, and an
 * origin string.
 */
package com.zalvaren.mobile.n8q4link.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ChangeLineViewModel:ViewModel() {
    val type:MutableLiveData<Int> =MutableLiveData()
    val selectLineId= ObservableField<String>()
    var originLine:String="0"
    fun changeType(tp:Int){
        // LiveData.setValue must run on the main thread.
        type.value=tp
    }
    //线路选择页面
}
