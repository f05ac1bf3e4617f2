/*
 * Keeps two product JSON files and any resource files in the app's external Documents folder,
 * downloading them from ConfigurationManager.dataCenterURL when possible and otherwise falling
 * back to copies already on disk or bundled in assets. checkAndUpdateDataFilesWithCompletion
 * checks connectivity, then sends a HEAD request for the product file, then either downloads both
 * files or verifies the local ones, reporting a Boolean through its callback. Product files go
 * under Products/ and resource files under Resources/, the same places the load methods read from,
 * so a load only sees what an earlier fetch or asset copy wrote. Completion may run on the
 * caller's thread, an OkHttp worker thread or the main thread, depending on which path answers.
 */
package com.caltevia.gsfixturenfc.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.io.copyTo
import kotlin.io.readText
import kotlin.io.writeBytes

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Instances come only from getInstance; the Context passed to the first call is kept, and later
 * calls ignore their argument.
 */
class DataManager private constructor(private val context: Context) {

    companion object {
        /**
         * Volatile so that a thread reading a non-null instance outside the lock sees a fully
         * built object.
         */
        @Volatile
        private var instance: DataManager? = null

        fun getInstance(context: Context): DataManager {
            // The first null check skips the lock once an instance exists; the second, inside
            // synchronized, stops two threads that both saw null from each building one.
            return instance ?: synchronized(this) {
                instance ?: DataManager(context).also { instance = it }
            }
        }
    }

    /**
     * 根据当前网络状态，检查并更新数据文件，返回操作结果。
     * @param completion Callback to return the result (Boolean)
     */
    fun checkAndUpdateDataFilesWithCompletion(completion: (Boolean) -> Unit) {
        // With no network, no server check or download is attempted, and the result depends only
        // on local files or assets.
        if (!isInternetAvailable()) {
            Log.d("DataManager", "没有网络连接，尝试从本地获取数据")
            fetchDataFromLocalWithCompletion(completion)
            return
        }

        // The lambda runs later, on an OkHttp callback thread, once the HEAD request ends.
        checkServerAvailability { serverAvailable ->
            if (serverAvailable) {
                Log.d("DataManager", "服务器可达，开始从网络获取数据")
                // A failed download falls back to the local copies (or the bundled assets).
                fetchDataFromNetworkWithCompletion { if (it) completion(true) else fetchDataFromLocalWithCompletion(completion) }
            } else {
                Log.d("DataManager", "服务器不可达，尝试从本地获取数据")
                fetchDataFromLocalWithCompletion(completion)
            }
        }
    }

    /**
     * 检查网络是否可用
     */
    private fun isInternetAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network or capabilities object counts as offline; the internet
        // capability alone doesn't prove that the data center answers, which
        // checkServerAvailability tests next.
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * 检查服务器是否可达
     */
    private fun checkServerAvailability(completion: (Boolean) -> Unit) {
        // Probes the same product file that the download fetches, so reachable means this file
        // answers, not just the host.
        val baseURL = "${ConfigurationManager.dataCenterURL}Products/products_information_V102_test.json"
        Log.d("DataManager", "检查服务器可达性地址: $baseURL")

        // HEAD asks for headers only; any 2xx status counts as reachable, while any other status
        // or transport error counts as unreachable.
        val request = Request.Builder().url(baseURL).head().build()
        // A new client for each check, with connect, read and write each bounded to 10 seconds.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("DataManager", "检查服务器可达性时报错: ${e.localizedMessage}")
                completion(false)
            }

            override fun onResponse(call: Call, response: Response) {
                // Reading the body with string() also closes it; for a HEAD response the body is
                // normally empty.
                val responseData = response.body?.string()
                Log.d("DataManager", "服务器响应状态码: ${response.code}")
                Log.d("DataManager", "服务器响应数据: $responseData")

                if (response.isSuccessful) {
                    Log.d("DataManager", "服务器可达")
                    completion(true)
                } else {
                    Log.d("DataManager", "服务器不可达，状态码: ${response.code}")
                    completion(false)
                }
            }
        })
    }

    /**
     * 从网络获取数据文件
     */
    private fun fetchDataFromNetworkWithCompletion(completion: (Boolean) -> Unit) {
        // Maps each remote path under dataCenterURL to the name it is saved as under Products/;
        // the test-named remote file is stored as products_information.json, the name that the
        // local fallback and loadJsonFromLocalFile look for.
        val files = mapOf(
            "Products/products_information_V102_test.json" to "products_information.json",
            "Products/custom_setup_products.json" to "custom_setup_products.json"
        )
        // Shared by both request callbacks, which run on separate threads: the count is atomic,
        // so completion fires once, when it reaches files.size (2), and one failed file makes the
        // overall result false.
        val filesFetchedCount = AtomicInteger()
        var overallSuccess = true

        files.forEach { (remoteFilePath, localFilePath) ->
            val baseURL = "${ConfigurationManager.dataCenterURL}$remoteFilePath"
            val request = Request.Builder().url(baseURL).build()
            // Both requests are enqueued at once and may finish in either order; each callback
            // adds to the count exactly once.
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.d("DataManager", "从网络获取文件失败: $baseURL, 错误: ${e.localizedMessage}")
                    overallSuccess = false
                    // Example: the first file fails (count 1, nothing happens), then the second
                    // succeeds (count 2) and completion receives false. On this path completion
                    // runs on the OkHttp thread, while onResponse posts it to the main thread.
                    if (filesFetchedCount.incrementAndGet() == files.size) {
                        completion(overallSuccess)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        // A null body saves nothing and leaves overallSuccess unchanged; a file
                        // that can't be saved makes it false.
                        try {
                            response.body?.bytes()?.let { data ->
                                saveDataToFile(localFilePath, data)
                            }
                        } catch (e: IOException) {
                            Log.d("DataManager", "保存文件失败: $localFilePath, 错误: ${e.localizedMessage}")
                            overallSuccess = false
                        }
                    } else {
                        Log.d("DataManager", "从网络获取文件失败: $baseURL, 状态码: ${response.code}")
                        overallSuccess = false
                    }
                    if (filesFetchedCount.incrementAndGet() == files.size) {
                        // Posts the final result to the main thread, after both callbacks have
                        // counted.
                        Handler(Looper.getMainLooper()).post {
                            completion(overallSuccess)
                        }
                    }
                }
            })
        }
    }
    /**
     * 从网络数据中心获取并保存文件到本地。
     * @param remoteFilePath 远程数据中心的文件路径。
     * @param localFilePath 本地保存的文件名（保存在 Resources 目录下）。
     * @param completion 完成后的回调，返回操作结果（是否成功）。
     */
    fun fetchResourceDataFromNetworkWithCompletion(remoteFilePath: String, localFilePath: String, completion: (Boolean) -> Unit) {
        // Same URL scheme as the product downloads, but the file is saved under Resources/, and
        // success and failure results are posted to the main thread.
        val baseURL = "${ConfigurationManager.dataCenterURL}$remoteFilePath"
        val request = Request.Builder().url(baseURL).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("DataManager", "从网络获取文件失败: $baseURL, 错误: ${e.localizedMessage}")
                Handler(Looper.getMainLooper()).post {
                    completion(false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    try {
                        // completion(true) is reached only after saveResourceDataToFile returns,
                        // so success means the bytes have been written.
                        response.body?.bytes()?.let { data ->
                            saveResourceDataToFile(localFilePath, data)
                            Log.d("DataManager", "文件保存成功: $localFilePath, 成功: ${Unit}")
                            Handler(Looper.getMainLooper()).post {
                                completion(true)
                            }
                        }
                    } catch (e: IOException) {
                        // A file that can't be saved is a failed fetch too.
                        Log.d("DataManager", "保存文件失败: $localFilePath, 错误: ${e.localizedMessage}")
                        Handler(Looper.getMainLooper()).post {
                            completion(false)
                        }
                    }
                } else {
                    Log.d("DataManager", "从网络获取文件失败: $baseURL, 状态码: ${response.code}")
                    Handler(Looper.getMainLooper()).post {
                        completion(false)
                    }
                }
            }
        })
    }

    /**
     * 将完整的文件路径组合并返回
     * @param subDir 子目录名
     * @param fileName 文件名
     * @return 完整的文件路径
     */
    fun getFullFilePath(subDir: String, fileName: String): String {
        // Files under getExternalFilesDir are specific to the app, need no storage permission and
        // are removed when the app is uninstalled.
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // subDir and fileName are joined with a slash, so ("Resources", "a.json") resolves to
        // Documents/Resources/a.json, the same place saveResourceDataToFile writes.
        return File(documentsDir, "$subDir/$fileName").absolutePath
    }
    /**
     * 保存数据到指定文件
     */
    private fun saveDataToFile(localFilePath: String, data: ByteArray) {
        // The directory must exist before writeBytes, which would otherwise throw an IOException
        // that the caller treats as a failed save.
        val fullLocalPath = localFilePathForFileName(localFilePath)
        createDirectoryIfNeeded(fullLocalPath)
        // writeBytes replaces any earlier content of the file entirely.
        File(fullLocalPath).writeBytes(data)
        Log.d("DataManager", "文件保存成功: $localFilePath")
    }

    /**
     * 保存数据到指定文件
     */
    private fun saveResourceDataToFile(localFilePath: String, data: ByteArray) {
        val fullLocalPath = localFilePathForResourceFileName(localFilePath)
        createDirectoryIfNeeded(fullLocalPath)
        File(fullLocalPath).writeBytes(data)
        Log.d("DataManager", "Resource文件 保存成功: $fullLocalPath")
    }

    /**
     * 从本地获取数据文件，如果文件不存在，提供默认数据。
     * @param completion 完成后的回调，返回操作结果（是否成功）。
     */
    private fun fetchDataFromLocalWithCompletion(completion: (Boolean) -> Unit) {
        // Files are checked in order; the first one missing both on disk and in assets ends the
        // whole function, shows a toast and reports false, even if the other file is present.
        val files = listOf("products_information.json", "custom_setup_products.json")
        files.forEach { localFile ->
            val fullLocalPath = localFilePathForFileName(localFile)
            // An existing file is accepted without being read or validated.
            if (!File(fullLocalPath).exists()) {
                Log.d("DataManager", "本地文件不存在: $localFile")
                // provideDefaultDataIfAvailable copies the asset to the same Products/ path, so
                // later loads find it there.
                if (!provideDefaultDataIfAvailable(localFile)) {
                    notifyUserDataUnavailable()
                    completion(false)
                    return
                }
            } else {
                Log.d("DataManager", "成功从本地获取文件: $localFile")
            }
        }
        completion(true)
    }

    /**
     * 提供默认数据
     */
    private fun provideDefaultDataIfAvailable(localFilePath: String): Boolean {
        try {
            // assets.open throws an IOException when no asset has that name, which ends up as the
            // false return.
            val inputStream = context.assets.open(localFilePath)
            val fullLocalPath = localFilePathForFileName(localFilePath)
            createDirectoryIfNeeded(fullLocalPath)

            val file = File(fullLocalPath)
            // use closes both streams, even if copyTo throws.
            FileOutputStream(file).use { outputStream ->
                inputStream.use { it.copyTo(outputStream) }
            }
            Log.d("DataManager", "使用默认数据文件: $localFilePath")
            return true
        } catch (e: IOException) {
            Log.e("DataManager", "无法提供默认数据: ${e.message}")
            return false
        }
    }

    /**
     * 通知用户数据不可用
     */
    private fun notifyUserDataUnavailable() {
        // A toast needs a thread with a looper; posting to the main looper lets this be called
        // from OkHttp threads.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, "Please check your internet connection before continuing.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 获取本地文件路径
     */
    private fun localFilePathForFileName(fileName: String): String {
        // This Products/ path is shared by downloads, asset copies and loadJsonFromLocalFile.
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val productsDirPath = "Products/$fileName"
        return File(documentsDir, productsDirPath).absolutePath
    }

    /**
     * 获取本地文件路径
     */
    private fun localFilePathForResourceFileName(fileName: String): String {
        // Gives the same path as getFullFilePath("Resources", fileName), which
        // loadResourceJsonFromLocalFile can use to read the file back.
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val resourcesDirPath = "Resources/$fileName"
        return File(documentsDir, resourcesDirPath).absolutePath
    }

    /**
     * 确保目录存在
     */
    private fun createDirectoryIfNeeded(path: String) {
        // Takes the parent of the file path; mkdirs creates every missing level, e.g.
        // Documents/Products on the first save.
        val dir = File(path).parentFile
        if (!dir.exists()) {
            dir.mkdirs()
            Log.d("DataManager", "目录创建成功: ${dir.absolutePath}")
        }
    }

    /**
     * 根据本地存放的文件名，加载并返回对应的 JSON 字符串
     * @param filePath 本地文件名
     */
    fun loadJsonFromLocalFile(filePath: String): String? {
        // Returns null when the file is missing or reading throws an IOException; other exceptions
        // propagate to the caller.
        return try {
            // 获取完整路径
            val fullPath = localFilePathForFileName(filePath)
            val file = File(fullPath)
            if (!file.exists()) {
                Log.e("DataManager", "File not found: $fullPath")
                return null
            }

            // 读取文件内容
            val bytes = ByteArray(file.length().toInt())
            // Reads into a buffer sized from file.length(), then decodes it as UTF-8.
            FileInputStream(file).use { input ->
                input.read(bytes)
            }
            String(bytes, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 从本地文件中读取JSON数据。
     * @param subDir 子目录名
     * @param fileName 文件名
     */
    fun loadResourceJsonFromLocalFile(subDir: String, fileName: String): String? {
        Log.d("DataManager", "开始加载本地资源文件: $subDir/$fileName")  // Log for starting to load the file

        // Stays null unless the file exists and reads without error, so null covers both missing
        // and unreadable files.
        var jsonString: String? = null
        try {
            // 获取完整路径
            val fullPath = getFullFilePath(subDir, fileName)
            val file = File(fullPath)

            // 检查文件是否存在
            if (file.exists()) {
                jsonString = file.readText(Charset.forName("UTF-8"))  // 读取文件内容
                Log.d("DataManager", "本地资源文件加载成功: $subDir/$fileName")
            } else {
                Log.e("DataManager", "文件未找到: $fullPath")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("DataManager", "读取文件时发生错误: ${e.localizedMessage}")
        }
        return jsonString
    }

}
