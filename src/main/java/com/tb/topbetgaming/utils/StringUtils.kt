/*
 * Holds URL-prefix patterns for social and messaging hosts, the Moshi models for customer-service
 * list and group requests and replies, and helpers that build request fields: random strings, an
 * fbclid query fragment, a seconds timestamp and an MD5 hex digest. The models have generated
 * adapters and only carry data. The helpers are independent and share no state.
 */
package com.tb.topbetgaming.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okio.ByteString.Companion.encodeUtf8
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object StringUtils {
    val regexList = listOf(
        "^(https?://)?(www\\.)?telegram\\.org",
        "^(https?://)?(www\\.)?telegram\\.me",
        "^(https?://)?(www\\.)?username\\.t\\.me",
        "^(https?://)?(www\\.)?t\\.me",
        "^(https?://)?(www\\.)?facebook\\.com",
        "^(https?://)?(www\\.)?fb\\.com",
        "^(https?://)?(www\\.)?messenger\\.com",
        "^(https?://)?(www\\.)?m\\.me",
        "^(https?://)?(www\\.)?instagram\\.com",
        "^(https?://)?(www\\.)?whatsapp\\.com",
        "^(https?://)?(www\\.)?wa\\.me/",
        "^(https?://)?(www\\.)?ig\\.me",
        "^(https?://)?(www\\.)?zalo\\.me",
        "^(https?://)?(www\\.)?zaloapp\\.com",
        "^(https?://)?(www\\.)?chat\\.zalo\\.me",
        "^(https?://)?(www\\.)?line\\.me",
        "^(https?://)?(www\\.)?line-apps\\.com",
        "^(https?://)?(www\\.)?lin\\.ee"
    )

    /**
     * Signature and timestamp default to null, so a request can be built from language and random
     * alone.
     */
    @JsonClass(generateAdapter = true)
    data class GeneralRequestModel(
        val language: Int,
        val random: String,
        val signature: String? = null,
        val timestamp: Long? = null
    )

    @JsonClass(generateAdapter = true)
    data class JsonUrl(
        @Json(name = "url")
        val url : String?
    )

    // 1. 社交媒體類型資料結構
    @JsonClass(generateAdapter = true)
    data class SocialMediaType(
        @Json(name = "typeID")
        val typeID: Int,
        @Json(name = "typeName")
        val typeName: String
    )

    /**
     * Unlike the other replies, code is an Int here and every field is non-null, so the generated
     * adapter fails when any of them is missing.
     */
    @JsonClass(generateAdapter = true)
    class CustomerServiceTypeListRequestResult(
        @Json(name = "data")
        val data: List<SocialMediaType>,
        @Json(name = "code")
        val code: Int,
        @Json(name = "msg")
        val msg: String,
        @Json(name = "msgCode")
        val msgCode: Int,
        @Json(name = "serviceNowTime")
        val serviceNowTime: String
    )

    /**
     * Every field is nullable, so a reply missing parts still parses, and data is a var that can
     * be replaced after parsing.
     */
    @JsonClass(generateAdapter = true)
    data class CustomerServiceGroupRequestResult(
        @Json(name = "code")
        val code: String?,
        @Json(name = "msg")
        val msg: String?,
        @Json(name = "msgCode")
        val msgCode: Int?,
        @Json(name = "serviceNowTime")
        val serviceNowTime: String?,
        @Json(name = "data")
        var data: CustomerServiceGroup?
    )

    // 2. 社交媒體項目資料結構
    @JsonClass(generateAdapter = true)
    data class SocialMediaItem(
        @Json(name = "typeID")
        val typeID: Int,
        @Json(name = "name")
        val name: String,
        @Json(name = "url")
        val url: String,
        @Json(name = "sort")
        val sort: Int
    )

    // 3. 客服群組資料結構
    @JsonClass(generateAdapter = true)
    data class CustomerServiceGroup(
        @Json(name = "mainTitle")
        val mainTitle: String?,
        @Json(name = "subTitle")
        val subTitle: String?,
        @Json(name = "url")
        val url: String?,
        @Json(name = "status")
        val status: Int?,
        @Json(name = "imageUrl")
        val imageUrl: String?
    )

    @JsonClass(generateAdapter = true)
    data class GetCustomerServiceListRequestResult(
        @Json(name = "code")
        val code: String,
        @Json(name = "msg")
        val msg: String,
        @Json(name = "msgCode")
        val msgCode: Int,
        @Json(name = "serviceNowTime")
        val serviceNowTime: String,
        @Json(name = "data")
        val data: List<SocialMediaItem>
    )

    // 4. 客服群組取得請求
    @JsonClass(generateAdapter = true)
    data class GetCustomerServiceListRequest(
        @Json(name = "timestamp")
        val timestamp: Long,
        @Json(name = "random")
        val random: String,
        @Json(name = "signature")
        val signature: String,
        @Json(name = "typeId")
        val typeId: Int
    )

    @JsonClass(generateAdapter = true)
    data class CustomerServiceRequestBodyNew(
        @Json(name = "language")
        val language: Int,
        @Json(name = "random")
        val random: String,
        @Json(name = "typeId")
        val typeId: Int
    )

    /**
     * Draws each character from 62 letters and digits with the default Kotlin random source. A
     * length of 0 or less gives an empty range, so the result is "".
     */
    fun generateRandomString(length: Int): String {
        val charSet = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        return (1..length)
            .map { charSet.random() }
            .joinToString("")
    }

    /**
     * A string that parses as a UUID becomes "&fbclid=<uuid>". Any other string gets literal,
     * non-regex replacements: "[fbclid]:abc" becomes "&fbclid=abc" and "src:xyz" becomes
     * "&src=xyz". Only the first remaining colon turns into "=".
     */
    fun String.convertToKeyValueFormat(): String {
        val isUUID = try {
            UUID.fromString(this)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
        return if (isUUID) {
            "&fbclid=$this"
        } else {
            "&${this.replaceFirst("[fbclid]:", "fbclid=").replaceFirst(":", "=")}"
        }
    }

    // 取得10位數字的時間戳
    val currentTenDigitTimestamp: Long get() {
        // Integer division drops the milliseconds, so 1234567890123 ms gives 1234567890 seconds.
        return System.currentTimeMillis() / 1000
    }

    // 取得10位數字的時間戳(秒)
    val currentTenDigitTimestampNew: Long get() {
        // Computes exactly the same value as currentTenDigitTimestamp.
        return System.currentTimeMillis() / 1000
    }


    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun toMd5(text: String): String {
        // A new digest instance is taken on each call, so calls do not share MD5 state.
        val md = MessageDigest.getInstance("MD5")
        val digested = md.digest(text.encodeUtf8().toByteArray())
        // Each byte is printed as two lowercase hex digits, with negative bytes wrapping to 80–ff
        // and 10 giving "0a". The result is always 32 characters.
        return digested.joinToString("") { "%02x".format(it) }
    }
}
