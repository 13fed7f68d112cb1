/*
 * Builds the start and end age rows for the age picker on a background thread and delivers them on
 * the main thread. loadData starts a fresh single-thread executor per call. buildAgeData fills the
 * rows and posts notifyReceiver to the main looper, which matches the @MainThread contract of
 * AgeDataCallback.
 */
package com.galnotia.user.widget.age.picker

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galnotia.user.widget.age.callback.AgeDataCallback
import com.galnotia.user.widget.age.entity.MaxAgeEntity
import com.galnotia.user.widget.age.entity.StartAgeEntity
import java.util.ArrayList
import java.util.concurrent.Executors

class AgeDataLoader(private val context: Context) {

    /**
     * 通过单任务线程池达到 异步功能
     * */
    fun loadData(receiver: AgeDataCallback) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            buildAgeData(receiver)
        }
    }
    /**
     * 构建 18～60 岁的起止年龄联动数据
     * */
    private fun buildAgeData(receiver: AgeDataCallback) {
        val startAgeList = ArrayList<StartAgeEntity>()

        // Start ages run 18 through 60, giving 43 rows; each row gets end ages from start+1
        // through 60, so 18 has 42 choices (19 to 60) and 60 has an empty list.
        for (i in 18 until 61){
            val startAgeEntity=StartAgeEntity()
            startAgeEntity.text=i.toString()

            val maxAgeEntityList=ArrayList<MaxAgeEntity>()
            for (k in i+1 until 61){
                val maxAgeEntity=MaxAgeEntity()
                maxAgeEntity.text=k.toString()
                maxAgeEntityList.add(maxAgeEntity)
            }
            startAgeEntity.children=maxAgeEntityList
            startAgeList.add(startAgeEntity)
        }

        //  Android UI：子线程无法修改主线程
        Handler(Looper.getMainLooper()).post {
            notifyReceiver(receiver, startAgeList)
        }
    }

    /**
     * 当转换数据完成之后，使用接口传回去
     * */
    private fun notifyReceiver(
        receiver: AgeDataCallback,
        data: ArrayList<StartAgeEntity>
    ) {
        receiver.onDataLoaded(data)
    }
}
