// Stand-in for SQLDelight's android-driver (app.cash.sqldelight:android-driver), which no registry
// available to this build serves. Only the members the app calls, handing on to androidx.sqlite so
// the database runs for real (also under Robolectric).
package app.cash.sqldelight.driver.android

import android.content.Context
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.CursorWindow
import android.os.Build
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

/**
 * SqlDriver over a SupportSQLiteDatabase. Either opens the database through an open helper (file
 * [name] in the app's database directory; null means in memory) or wraps one that is already open
 * (used by [Callback] while the helper creates or upgrades the file).
 */
class AndroidSqliteDriver private constructor(
    private val openHelper: SupportSQLiteOpenHelper?,
    database: SupportSQLiteDatabase?,
    private val windowSizeBytes: Long?,
) : SqlDriver {

    /**
     * This constructor takes no cacheSize argument, unlike SQLDelight's android driver, which
     * accepts one to size its cache of compiled statements; here nothing is cached, so the choice
     * does not exist.
     */
    constructor(
        schema: SqlSchema<QueryResult.Value<Unit>>,
        context: Context,
        name: String? = null,
        factory: SupportSQLiteOpenHelper.Factory = FrameworkSQLiteOpenHelperFactory(),
        callback: SupportSQLiteOpenHelper.Callback = Callback(schema),
        useNoBackupDirectory: Boolean = false,
        windowSizeBytes: Long? = null,
    ) : this(
        openHelper = factory.create(
            SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(name)
                .callback(callback)
                .noBackupDirectory(useNoBackupDirectory)
                .build(),
        ),
        database = null,
        windowSizeBytes = windowSizeBytes,
    )

    constructor(openHelper: SupportSQLiteOpenHelper) : this(openHelper, null, null)

    constructor(database: SupportSQLiteDatabase, windowSizeBytes: Long? = null) :
        this(null, database, windowSizeBytes)

    private val transactions = ThreadLocal<Transaction?>()

    private val database: SupportSQLiteDatabase by lazy {
        database ?: openHelper!!.writableDatabase
    }

    private val listeners = linkedMapOf<String, MutableSet<Query.Listener>>()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            queryKeys.forEach { listeners.getOrPut(it) { linkedSetOf() }.add(listener) }
        }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            queryKeys.forEach { listeners[it]?.remove(listener) }
        }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = linkedSetOf<Query.Listener>()
        synchronized(listeners) {
            queryKeys.forEach { key -> listeners[key]?.let { toNotify.addAll(it) } }
        }
        toNotify.forEach { it.queryResultsChanged() }
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = transactions.get()
        val transaction = Transaction(enclosing)
        transactions.set(transaction)
        if (enclosing == null) {
            database.beginTransactionNonExclusive()
        }
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    inner class Transaction(
        override val enclosingTransaction: Transacter.Transaction?,
    ) : Transacter.Transaction() {
        override fun endTransaction(successful: Boolean): QueryResult<Unit> {
            if (enclosingTransaction == null) {
                if (successful) {
                    database.setTransactionSuccessful()
                }
                database.endTransaction()
            }
            transactions.set(enclosingTransaction as Transaction?)
            return QueryResult.Unit
        }
    }

    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> {
        // In this stub the statement is compiled on every call and closed right after, and
        // identifier is ignored. SQLDelight's driver instead keeps compiled statements in a cache
        // keyed by identifier and reuses them across calls.
        val statement = database.compileStatement(sql)
        return try {
            val prepared = AndroidStatement(statement)
            binders?.invoke(prepared)
            QueryResult.Value(statement.executeUpdateDelete().toLong())
        } finally {
            statement.close()
        }
    }

    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        val query = AndroidQuery(sql, parameters)
        binders?.invoke(query)
        val cursor = database.query(query)
        return try {
            if (windowSizeBytes != null && Build.VERSION.SDK_INT >= 28 && cursor is AbstractWindowedCursor) {
                cursor.window = CursorWindow(null, windowSizeBytes)
            }
            mapper(AndroidCursor(cursor))
        } finally {
            cursor.close()
        }
    }

    override fun close() {
        openHelper?.close() ?: database.close()
    }

    /**
     * Creates the tables on a new file and migrates an older one, through the schema and the
     * AfterVersion callbacks given.
     */
    open class Callback(
        private val schema: SqlSchema<QueryResult.Value<Unit>>,
        private vararg val callbacks: AfterVersion,
    ) : SupportSQLiteOpenHelper.Callback(
        if (schema.version > Int.MAX_VALUE) error("Schema version is larger than Int.MAX_VALUE: ${schema.version}.") else schema.version.toInt(),
    ) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            schema.create(AndroidSqliteDriver(null, db, null))
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            schema.migrate(AndroidSqliteDriver(null, db, null), oldVersion.toLong(), newVersion.toLong(), *callbacks)
        }
    }
}

/** Binds with SQLDelight's zero-based indexes onto the one-based SQLite program. */
private class AndroidStatement(private val statement: SupportSQLiteStatement) : SqlPreparedStatement {
    override fun bindBytes(index: Int, bytes: ByteArray?) {
        if (bytes == null) statement.bindNull(index + 1) else statement.bindBlob(index + 1, bytes)
    }

    override fun bindLong(index: Int, long: Long?) {
        if (long == null) statement.bindNull(index + 1) else statement.bindLong(index + 1, long)
    }

    override fun bindDouble(index: Int, double: Double?) {
        if (double == null) statement.bindNull(index + 1) else statement.bindDouble(index + 1, double)
    }

    override fun bindString(index: Int, string: String?) {
        if (string == null) statement.bindNull(index + 1) else statement.bindString(index + 1, string)
    }

    override fun bindBoolean(index: Int, boolean: Boolean?) {
        if (boolean == null) statement.bindNull(index + 1) else statement.bindLong(index + 1, if (boolean) 1L else 0L)
    }
}

/** Collects the bindings of a SELECT and replays them when the database runs the query. */
private class AndroidQuery(
    override val sql: String,
    override val argCount: Int,
) : SupportSQLiteQuery, SqlPreparedStatement {
    private val binds = arrayOfNulls<(SupportSQLiteProgram) -> Unit>(argCount)

    override fun bindTo(statement: SupportSQLiteProgram) {
        binds.forEach { it?.invoke(statement) }
    }

    override fun bindBytes(index: Int, bytes: ByteArray?) {
        binds[index] = { if (bytes == null) it.bindNull(index + 1) else it.bindBlob(index + 1, bytes) }
    }

    override fun bindLong(index: Int, long: Long?) {
        binds[index] = { if (long == null) it.bindNull(index + 1) else it.bindLong(index + 1, long) }
    }

    override fun bindDouble(index: Int, double: Double?) {
        binds[index] = { if (double == null) it.bindNull(index + 1) else it.bindDouble(index + 1, double) }
    }

    override fun bindString(index: Int, string: String?) {
        binds[index] = { if (string == null) it.bindNull(index + 1) else it.bindString(index + 1, string) }
    }

    override fun bindBoolean(index: Int, boolean: Boolean?) {
        binds[index] = { if (boolean == null) it.bindNull(index + 1) else it.bindLong(index + 1, if (boolean) 1L else 0L) }
    }
}

/** Reads an Android cursor column by column; a NULL column reads as null. */
private class AndroidCursor(private val cursor: Cursor) : SqlCursor {
    override fun next(): QueryResult.Value<Boolean> = QueryResult.Value(cursor.moveToNext())
    override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
    override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
    override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)
    override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
    override fun getBoolean(index: Int): Boolean? = if (cursor.isNull(index)) null else cursor.getLong(index) == 1L
}
