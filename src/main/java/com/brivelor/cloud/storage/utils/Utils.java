/*
 * Static helpers for the storage SDK. The regex and character checks test identifiers, names,
 * phone numbers and passwords, and return false on a value that does not match. checkInitialize
 * guards calls that need an app id or a logged-in user, and path() joins the parts of service
 * URLs. throwException unwraps a GroupOperationException into its typed cause, and the remaining
 * methods do overflow-checked long arithmetic. Every member is static and no mutable state is
 * kept; the patterns are fixed constants.
 */
package com.brivelor.cloud.storage.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import com.brivelor.cloud.storage.FileHolder;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.exception.GroupOperationException;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.exception.system.SystemException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class Utils {
    /**
     * SEED is public and feeds hash(int), which adds 37 * SEED = 851 to its input.
     */
    public static final int SEED = 23;
    private static final int PRIME_NUMBER = 37;
    private static final int MAX_DISPLAY_NAME_LENGTH = 50;
    private static final int MIN_DISPLAY_NAME_LENGTH = 1;
    private static final String PREFIX_THING_ID = "th.";

    /**
     * Compiled once in the static block and reused by isValidObjectID, whereas the other patterns
     * are plain strings that Pattern.matches compiles on each call.
     */
    private static final Pattern OBJECT_ID_PATTERN;
    /**
     * Bucket names are 2 to 64 letters, digits, hyphens or underscores, and the file bucket
     * pattern below allows the same set.
     */
    private static final String BUCKET_NAME_PATTERN_REX = "^[a-zA-Z0-9-_]{2,64}$";
    private static final String FILE_BUCKET_NAME_PATTERN_REX = "^[a-zA-Z0-9-_]{2,64}$";
    /**
     * An optional "CRYPTO:" prefix may come before an ordinary bucket name, so both
     * "CRYPTO:photos" and "photos" match.
     */
    private static final String QUALIFIED_BUCKET_NAME_PATTERN_REX = "^(CRYPTO:)?([a-zA-Z0-9-_]{2,64})$";
    private static final String USERNAME_PATTERN_REX = "[a-zA-Z0-9-_\\.]{3,64}$";
    /**
     * Printable ASCII from space to tilde, 4 to 50 characters long.
     */
    private static final String PASSWORD_PATTERN_REX = "^[\\u0020-\\u007E]{4,50}$";
    private static final String KEY_PATTERN_REX = "^[a-zA-Z0-9._-]{1,64}$";
    /**
     * Identifier-style name: a letter or underscore first, then letters, digits or underscores, so
     * "_d1" matches and "1d" does not.
     */
    private static final String PUT_DISTANCE_INTO_PATTERN = "^[a-zA-Z_][a-zA-Z0-9_]*$";
    private static final String COUNTRY_PATTERN_REX = "^[A-Z]{2}$";
    /**
     * Group IDs allow only lower-case letters, unlike the general key pattern above.
     */
    private static final String KEY_PATTERN_GROUP_ID_REX = "^[a-z0-9._-]{1,30}$";
    private static final String LOCAL_PHONE_PATTERN_REX = "^[0-9]+$";
    /**
     * An optional leading plus, then digits, dots or hyphens; the global pattern below requires
     * the plus.
     */
    private static final String PHONE_PATTERN_REX = "[\\+]?[0-9.-]+";
    private static final String GLOBAL_PHONE_PATTERN_REX = "^[\\+][0-9.-]+";
    /**
     * In Java regex \p{Print} is printable US-ASCII by default, so thing passwords are 1 to 200
     * such characters.
     */
    private static final String THING_PASSWORD_PATTERN_REX = "^\\p{Print}{1,200}$";
    private static final String VENDOR_THING_ID_PATTERN_REX = "[a-zA-Z0-9-_\\.]{1,200}";
    /**
     * Unlike the other patterns this one allows spaces and an empty value, up to 100 characters.
     */
    private static final String THING_GENERIC_FIELD_PATTERN_REX = "[a-zA-Z0-9-_\\. ]{0,100}";

    static{
        OBJECT_ID_PATTERN = Pattern.compile("^[a-zA-Z0-9-_\\.]{2,100}$");
    }

    /**
     * The whole input must be 2 to 100 letters, digits, hyphens, underscores or dots.
     */
    public static boolean isValidObjectID(@NonNull final String input) {
        return OBJECT_ID_PATTERN.matcher(input).matches();
    }

    /**
     * An empty string returns true here, as in isNumericString and isAlphaNumericString, because
     * the loop body never runs.
     */
    public static boolean isAlphaString(String aString) {
        int strLength = aString.length();
        for (int i = 0; i < strLength; ++i) {
            if (!isAlpha(aString.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumericString(String aString) {
        int strLength = aString.length();
        for (int i = 0; i < strLength; ++i) {
            if (!isNumeric(aString.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAlphaNumeric(char aChar) {
        return (isAlpha(aChar) || isNumeric(aChar));
    }

    public static boolean isAlphaNumericString(String aString) {
        int strLength = aString.length();
        for (int i = 0; i < strLength; ++i) {
            if (!isAlphaNumeric(aString.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only ASCII ranges count, so accented and other Unicode letters return false, unlike
     * Character.isLetter.
     */
    public static boolean isAlpha(char aChar) {
        return (aChar >= 'A' && aChar <= 'Z') || (aChar >= 'a' && aChar <= 'z');
    }

    public static boolean isUpper(char aChar) {
        return (aChar >= 'A' && aChar <= 'Z');
    }

    public static boolean isLower(char aChar) {
        return (aChar >= 'a' && aChar <= 'z');
    }

    public static boolean isNumeric(char aChar) {
        return (aChar >= '0' && aChar <= '9');
    }

    // True if the first char is upper case and all following chars are lower case.
    public static boolean isUpperCase(String input) {
        // The input must be non-empty, since charAt(0) throws StringIndexOutOfBoundsException on
        // "". The checks use Unicode-aware Character methods, so "Abc" is true and "ABc" is false.
        if (!Character.isUpperCase(input.charAt(0))) {
            return false;
        }
        for (int i = 1; i < input.length(); i++) {
            if (!Character.isLowerCase(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllUpperCase(String input) {
        // A string with no cased letters, such as "123", counts as all upper case and also as all
        // lower case.
        return input.toUpperCase().equals(input);
    }

    public static boolean isAllLowerCase(String input) {
        return input.toLowerCase().equals(input);
    }

    public static boolean isThingID(@Nullable String thingID) {
        // isEmpty trims strings, so null, "" and whitespace-only ids all return false before the
        // prefix check.
        if (isEmpty(thingID)) {
            return false;
        }
        return thingID.startsWith(PREFIX_THING_ID);
    }

    public static boolean validateBucketName(@NonNull String name) {
        return Pattern.matches(BUCKET_NAME_PATTERN_REX, name);
    }

    public static boolean validateQualifiedBucketName(@NonNull String name) {
        return Pattern.matches(QUALIFIED_BUCKET_NAME_PATTERN_REX, name);
    }

    public static boolean validateCalculatedDistance(@NonNull String name) {
        return Pattern.matches(PUT_DISTANCE_INTO_PATTERN, name);
    }

    public static boolean validateFileBucketName(@NonNull String name) {
        // Reject relative path segments ("../" and "./")
        Pattern PATH_MATCH = Pattern.compile(".*\\.\\./.*");
        Pattern PATH_MATCH2 = Pattern.compile(".*\\./.*");
        // All three checks must pass. matches() anchors each pattern to the whole name, which is
        // why the path patterns are wrapped in .* on both sides.
        return Pattern.matches(FILE_BUCKET_NAME_PATTERN_REX, name) &&
                !name.matches(PATH_MATCH.pattern()) &&
                !name.matches(PATH_MATCH2.pattern());
    }

    /**
     * This validates if an email is a valid email.
     *
     * @param email the string to validate
     * @return {@code boolean} true if email is valid, false otherwise.
     */
    public static boolean validateEmail(@NonNull String email) {
        // Uses Android's built-in email pattern and requires the whole string to match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Digits only, at least one; unlike validatePhoneNumber, no plus, dots or hyphens are allowed.
     */
    public static boolean validateLocalPhoneNumber(@NonNull final String purePhoneNumber) {
        return Pattern.matches(LOCAL_PHONE_PATTERN_REX, purePhoneNumber);
    }

    public static boolean validatePhoneNumber(@Nullable final String input) {
        // TextUtils.isEmpty is true for null or zero length, so a null input returns false instead
        // of throwing.
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            return Pattern.matches(PHONE_PATTERN_REX, input);
        }
    }

    public static boolean validateGlobalPhone(@Nullable final String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            return Pattern.matches(GLOBAL_PHONE_PATTERN_REX, input);
        }
    }

    /**
     * Pattern.matches requires the whole input to match, so the name must be 3 to 64 of the listed
     * characters.
     */
    public static boolean validateUsername(@NonNull final String username) {
        return Pattern.matches(USERNAME_PATTERN_REX, username);
    }

    /**
     * Only apply '_','-','.','a-z','A-Z' and '0-9' chars,Should not start with @ or #
     *
     * @param key - the key to validate
     * @return true if valid, false otherwise
     */
    public static boolean validateKey(@NonNull final String key) {
        // The character class excludes '@' and '#' anywhere in the key, not only at the start.
        return Pattern.matches(KEY_PATTERN_REX, key);
    }

    public static boolean validatePassword(@NonNull final String password) {
        return Pattern.matches(PASSWORD_PATTERN_REX, password);
    }

    public static boolean validateDisplayname(@Nullable final String displayname) {
        // Null and "" fail first. Otherwise the length must be 1 to 50 UTF-16 chars, so a
        // whitespace-only name such as "  " passes.
        if (TextUtils.isEmpty(displayname)) {
            return false;
        } else {
            int length = displayname.length();
            return length >= MIN_DISPLAY_NAME_LENGTH && length <= MAX_DISPLAY_NAME_LENGTH;
        }
    }

    public static boolean validateCountry(@NonNull final String country) {
        return Pattern.matches(COUNTRY_PATTERN_REX, country);
    }

    public static boolean validateGroupID(@NonNull final String groupID) {
        return Pattern.matches(KEY_PATTERN_GROUP_ID_REX, groupID);
    }

    public static boolean validateThingPassword(@NonNull final String thingPassword) {
        return Pattern.matches(THING_PASSWORD_PATTERN_REX, thingPassword);
    }

    public static boolean validateVendorThingID(@NonNull final String vendorThingID) {
        return Pattern.matches(VENDOR_THING_ID_PATTERN_REX, vendorThingID);
    }

    public static boolean validateThingGenericField(@NonNull final String thingProperty) {
        return Pattern.matches(THING_GENERIC_FIELD_PATTERN_REX, thingProperty);
    }

    /**
     * The app id check runs first and throws IllegalStateException when no app id is set. When
     * needUser is true, the method also throws if no user is logged in.
     */
    public static void checkInitialize(boolean needUser) {
        if (Kii.getAppId() == null) {
            throw new IllegalStateException("KiiClient is not initialized!");
        }
        if (needUser && KiiUser.getCurrentUser() == null) {
            throw new IllegalStateException("No login user, please login first!");
        }
    }

    /**
     * Strings count as empty after trimming, and maps and lists count as empty when they have no
     * entries. Any other non-null object, including an empty array or Set, is not empty.
     */
    public static boolean isEmpty(@Nullable final Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof String && ((String) object).trim().length() == 0) {
            return true;
        }
        if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }
        if (object instanceof List) {
            return ((List) object).isEmpty();
        }
        return false;
    }

    @NonNull
    public static String path(@NonNull Object... paths) {
        String descriptor = "";
        boolean first = true;
        for (Object path : paths) {
            if (path instanceof Object[]) {
                // The recursive result is a String, so a nested array with only empty parts
                // becomes "" and is then skipped.
                path = path((Object[]) path);
            }
            if (!isEmpty(path)) {
                if (first) {
                    descriptor = path.toString();
                    first = false;
                } else {
                    if (!descriptor.endsWith("/") && !path.toString().startsWith("/")) {
                        descriptor += "/";
                    }
                    descriptor += path.toString();
                }
            }
        }
        return descriptor;
    }

    @Nullable
    public static String capitalize(@Nullable final String str) {
        if (str != null && str.length() != 0) {
            return new StringBuilder(str.length())
                    .append(Character.toTitleCase(str.charAt(0)))
                    .append(str.substring(1))
                    .toString();
        }
        return str;
    }

    /**
     * Rethrows the cause of the GroupOperationException if it's one of the SDK exceptions
     * (bad request, not found, etc.) or an IOException; otherwise throws a SystemException.
     *
     * @param exception the exception to unwrap
     * @throws BadRequestException
     * @throws IOException
     * @throws ConflictException
     * @throws ForbiddenException
     * @throws NotFoundException
     * @throws UnauthorizedException
     * @throws UndefinedException
     */
    public static void throwException(@NonNull final GroupOperationException exception)
            throws BadRequestException, IOException, ConflictException,
            ForbiddenException, NotFoundException, UnauthorizedException,
            UndefinedException {
        // A null cause, or one of any type not listed, falls through to a SystemException with
        // reason __UNKNOWN__ that wraps the original exception. SystemException is not in the
        // throws clause.
        Throwable causer = exception.getCause();
        if (causer instanceof BadRequestException) {
            throw (BadRequestException) causer;
        } else if (causer instanceof ConflictException) {
            throw (ConflictException) causer;
        } else if (causer instanceof ForbiddenException) {
            throw (ForbiddenException) causer;
        } else if (causer instanceof NotFoundException) {
            throw (NotFoundException) causer;
        } else if (causer instanceof UnauthorizedException) {
            throw (UnauthorizedException) causer;
        } else if (causer instanceof UndefinedException) {
            throw (UndefinedException) causer;
        } else if (causer instanceof IOException) {
            throw (IOException) causer;
        }
        throw new SystemException(SystemException.Reason.__UNKNOWN__.toString(),
                exception, SystemException.Reason.__UNKNOWN__);
    }

    public static int hash(@NonNull String input) {
        // Offsets String.hashCode by 851 through hash(int), so for example hash(0) = 0 + 37 * 23 =
        // 851. The result wraps on int overflow.
        return hash(input.hashCode());
    }

    public static int hash(int input) {
        return input + 37 * SEED;
    }

    @NonNull
    public static Uri getUFEUri(@NonNull Uri uri) {
        return Uri.parse(uri.toString().replace("kiicloud://", Utils.path(Kii.getBaseURL(), "apps", Kii.getAppId(), "/")));
    }

    @NonNull
    public static FileHolder createHolderByUri(@NonNull Uri uri) {
        List<String> seg = uri.getPathSegments();
        String authority = uri.getAuthority();
        return KiiObject.createByUri(uri);
    }

    @NonNull
    public static String getCurrentUserId() {
        // Returns the last path segment of the current user's URI. It throws NullPointerException
        // when no user is logged in, which checkInitialize(true) can guard against.
        return KiiUser.getCurrentUser().toUri().getLastPathSegment();
    }

    @Nullable
    public static String getHeaderValueByName(@NonNull Header[] headers, @NonNull String headerName) {
        // Header names are compared case-insensitively; the first match wins, and the method
        // returns null when none matches.
        for (Header header : headers) {
            if (headerName.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    // Length of the string encoded with the platform default charset.
    public static int lengthInBytes(@NonNull String s) {
        return s.getBytes().length;
    }

    /**
     * Adds two longs.
     *
     * @throws ArithmeticException if there is long overflow
     */
    public static final long safeAdd(long x, long y) throws ArithmeticException {
        // Checks the bounds before adding, so the wrapped sum is never returned. For y > 0,
        // overflow happens exactly when x > MAX - y; otherwise it happens when x < MIN - y, and
        // that subtraction cannot overflow when y <= 0. For example, safeAdd(Long.MAX_VALUE, 1)
        // throws.
        if (y > 0 ? (x > Long.MAX_VALUE - y) : (x < Long.MIN_VALUE - y)) {
            throw new ArithmeticException("Addition of " + x + " and " + y
                    + " result in long overflow");
        }

        return x + y;
    }

    /**
     * Multiplies two longs.
     *
     * @throws ArithmeticException if there is long overflow
     */
    public static final long safeMultiply(long x, long y) throws ArithmeticException {
        // For y > 0 the allowed range is MIN/y to MAX/y. For y < -1 the negative divisor flips the
        // signs, so the bounds swap. With y == -1, only MIN_VALUE fails because its negation does
        // not fit, and y == 0 never overflows. For example, x = 2^62 and y = 2 throws, since MAX/2
        // = 2^62 - 1.
        if (y > 0 ? (x > Long.MAX_VALUE / y || x < Long.MIN_VALUE / y)
                : (y < -1 ? (x > Long.MIN_VALUE / y || x < Long.MAX_VALUE / y)
                : (y == -1 && x == Long.MIN_VALUE))) {
            throw new ArithmeticException("Multiplication of " + x + " and " + y
                    + " result in long overflow");
        }

        return x * y;
    }


}
