/*
 * Stores each task's list of PushedFixtureModel as a JSON file named after the task inside a Tasks
 * folder in the app's internal storage, and reads those files back. Saving creates the folder if
 * needed and overwrites a file with the same name. Listing strips the .json extension, so the
 * names it returns can be passed straight back to loadTaskData.
 */
package com.caltevia.gsfixturenfc.util

import android.content.Context
import com.caltevia.gsfixturenfc.model.PushedFixtureModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

object FileUtils {
    private const val TASK_DIRECTORY = "Tasks"

    // Save task data to internal storage as JSON file
    fun saveTaskData(context: Context, taskName: String, data: List<PushedFixtureModel>) {
        val taskDirectory = File(context.filesDir, TASK_DIRECTORY)
        if (!taskDirectory.exists()) {
            taskDirectory.mkdirs()
        }
        val taskFile = File(taskDirectory, "$taskName.json")
        val json = Gson().toJson(data)
        taskFile.writeText(json)
    }

    // Load task data from a JSON file
    fun loadTaskData(context: Context, taskName: String): List<PushedFixtureModel>? {
        val taskDirectory = File(context.filesDir, TASK_DIRECTORY)
        val taskFile = File(taskDirectory, "$taskName.json")
        return if (taskFile.exists()) {
            val json = taskFile.readText()
            // The TypeToken keeps the List element type, so Gson builds PushedFixtureModel objects
            // instead of generic maps.
            val type = object : TypeToken<List<PushedFixtureModel>>() {}.type
            Gson().fromJson(json, type)
        } else {
            // A missing file gives null, not an empty list.
            null
        }
    }

    // Retrieve all task names by listing JSON files in the directory
    fun getAllTaskNames(context: Context): List<String> {
        val taskDirectory = File(context.filesDir, TASK_DIRECTORY)
        return if (taskDirectory.exists() && taskDirectory.isDirectory) {
            taskDirectory.listFiles { file -> file.extension == "json" }
                ?.map { it.nameWithoutExtension } ?: emptyList()
        } else {
            emptyList()
        }
    }
}
